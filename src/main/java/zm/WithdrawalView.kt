package zm

import jc.SafeResult
import markup.ApiResponse
import sd.ShebaInfo
import sd.User
import ui.payment.PaymentView

/** The withdrawal screen: balance, the user's sheba accounts and the amount form. */
interface WithdrawalView : PaymentView {
    /** The withdrawable balance in toman. */
    fun onCurrentBalance(currentToman: Int)

    /** The refreshed user; its shebas fill the account list. */
    fun onUserInfoReceived(result: SafeResult<User>?) {}

    fun onMarkupsLoaded(markups: ArrayList<ApiResponse.FineItem>)

    fun onShebaListLoaded(list: ArrayList<ShebaInfo>)
}
