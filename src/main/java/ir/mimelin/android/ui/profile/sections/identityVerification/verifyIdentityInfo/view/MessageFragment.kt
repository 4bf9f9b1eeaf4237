package ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.base.view.BaseFragment
import message.VerifyIdentityInfoFragmentArgs
import verification.IdentityVerificationPresenter

/** A step of the verification flow that ends in a message; it is told when a code was texted. */
abstract class MessageFragment : BaseFragment(), IdentityVerificationPresenter.CodeSentListener {

    /** Shows the string [resId] as this step's error. */
    fun onError(resId: Int) = showError(resId)

    fun hideLoading4() = hideLoading()

    /** The verification answer this step was handed by the step before it. */
    val handed: IdentityVerificationResponse?
        get() = arguments?.let { VerifyIdentityInfoFragmentArgs.fromBundle(it).identityResponseData }
}
