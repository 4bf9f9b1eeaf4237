package ye

import markup.ApiResponse
import ui.payment.PaymentView

/** A screen that shows the identity guide's markup items. */
interface GuideListView : PaymentView {
    fun showGuide(items: ArrayList<ApiResponse.FineItem>)
}
