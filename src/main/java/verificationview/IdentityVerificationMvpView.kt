package verificationview

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ui.payment.PaymentView

/** The confirm-details step of identity verification. */
interface IdentityVerificationMvpView : PaymentView {
    fun onVerificationResult(result: IdentityVerificationResponse?)
}
