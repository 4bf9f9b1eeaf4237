package xm

import sd.IncomeResponse
import sd.User
import ui.payment.PaymentView

/** The wallet screen: balance card and the paged credit transactions. */
interface WalletView : PaymentView {
    fun onUserLoaded(user: User)

    /** A later page of credit transactions, to be appended. */
    fun onCreditListLoaded(response: ArrayList<IncomeResponse>)

    /** The first page of credit transactions (it replaces the list and tells whether more follow). */
    fun onCreditPageLoaded(data: ArrayList<IncomeResponse>)
}
