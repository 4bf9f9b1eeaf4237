package app.di.earnincome

import markup.ApiResponse
import ui.payment.PaymentView

/** The earn-income tab: the payment view plus the rows of its business guide. */
interface IncomeView : PaymentView {
    fun setMarkups(markups: ArrayList<ApiResponse.FineItem>)
}
