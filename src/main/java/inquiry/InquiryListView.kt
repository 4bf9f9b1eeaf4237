package inquiry

import ir.mimelin.android.data.model.api.information.CarItem

interface InquiryListView : InquiryBaseView {
    /**
     * The saved-plate flag (null until a save) and the saved cars (null until loaded).
     */
    fun isLoading(): no.i0_2<Boolean?>
    fun getCars(): no.i0_2<List<CarItem>?>
    fun refresh()
}
