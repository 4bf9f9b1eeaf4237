package he

import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ui.payment.PaymentView

/** The phone-entry step of sign-in, as its presenter sees it. */
interface PreRegisterView : PaymentView {
    /** Result of a resend request for [phone]. */
    fun handleResponse(body: PreRegisterResponse?, phone: String)

    /** Result of the pre-registration check for [phone]. */
    fun handleRegisterResult(body: PreRegisterResponse?, phone: String)

    /** A code has been sent to [phone]; go on to the code step. */
    fun navigateToVerifyLater(phone: String)
}
