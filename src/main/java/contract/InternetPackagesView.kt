package contract

import api.bill.BillInfo2
import ui.payment.PaymentView

/** The internet package list: packages grouped by category. */
interface InternetPackagesView : PaymentView {
    fun showCategories(categories: List<BillInfo2.NumberedDetail>)
}
