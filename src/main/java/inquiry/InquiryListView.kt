package inquiry

import ir.mimelin.android.data.model.api.information.CarItem
import kotlinx.coroutines.flow.StateFlow

interface InquiryListView : InquiryBaseView {
    /**
     * The saved-plate flag (null until a save) and the saved cars (null until loaded).
     */
    fun isLoading(): StateFlow<Boolean?>
    fun getCars(): StateFlow<List<CarItem>?>
    fun refresh()
}
