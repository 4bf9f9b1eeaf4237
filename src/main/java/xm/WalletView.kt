package xm

import sd.IncomeResponse
import sd.User
import ui.payment.PaymentView

/** The wallet screen: balance card and the paged credit transactions. */
interface WalletView : PaymentView {
    fun onUserLoaded(user: User)

    /** The first page of credit transactions. */
    fun onCreditListLoaded(response: ArrayList<IncomeResponse>)

    /** A later page of credit transactions, to be appended. */
    fun onCreditPageLoaded(data: ArrayList<IncomeResponse>)
}
