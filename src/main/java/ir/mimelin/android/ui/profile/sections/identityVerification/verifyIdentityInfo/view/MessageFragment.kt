package ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view

import ir.mimelin.android.ui.base.view.BaseFragment
import verification.IdentityVerificationPresenter

/** A step of the verification flow that ends in a message; it is told when a code was texted. */
abstract class MessageFragment : BaseFragment(), IdentityVerificationPresenter.CodeSentListener {

    /** Shows the string [resId] as this step's error. */
    fun onError(resId: Int) = showError(resId)

    fun hideLoading4() = hideLoading()
}
