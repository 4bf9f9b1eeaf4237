package inquiry

import ir.mimelin.android.data.model.api.information.CarItem

interface InquiryListView : InquiryBaseView {
    /**
     * The loading flag comes from a function, while cars is a property of the same wrapper type.
     */
    fun isLoading(): no.i0_2<Boolean>
    val cars: no.i0_2<List<CarItem>>
    fun refresh()
}
