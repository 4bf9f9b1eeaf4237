package navigation

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/** The verification status step: it gets the user's verification state when it is loaded. */
interface MvpView : ui.verification.MvpView {
    fun onVerificationLoaded(result: IdentityVerificationResponse?)

    override fun showVerificationResult(result: IdentityVerificationResponse?) = onVerificationLoaded(result)
}
