package ui.verification

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ui.payment.PaymentView

/** The verification status step: shows the user's verification state. */
interface MvpView : PaymentView {
    fun showVerificationResult(result: IdentityVerificationResponse?)
}
