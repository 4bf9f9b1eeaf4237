/*
 * Shows the user details carried in the navigation argument's response, asks the user to accept
 * the terms, and submits a verification request built from those same details. setUp attaches the
 * presenter and wires the buttons, the checkbox and the terms span, and the submit button's
 * enabled state follows the checkbox. The presenter replies through onVerificationResult, which
 * moves to the result destination with the response. Detaching in onDestroyView pairs with the
 * attach in setUp, so each view instance gets one attach and one detach.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verification.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentIdentityVerificationBinding
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import javax.inject.Inject
import l.a_2
import l.e_2
import verificationpresenter.IdentityVerificationMvpPresenter
import verificationview.IdentityVerificationFragmentArgs
import verificationview.IdentityVerificationFragmentDirections
import verificationview.IdentityVerificationMvpView
import w.h

@AndroidEntryPoint(BaseFragment::class)
class IdentityVerificationFragment : Hilt_IdentityVerificationFragment(), IdentityVerificationMvpView {
    @Inject
    lateinit var mPresenter: IdentityVerificationMvpPresenter<IdentityVerificationMvpView>

    private lateinit var mBinding: FragmentIdentityVerificationBinding

    private val navArgs: IdentityVerificationFragmentArgs by navArgs()

    private fun onSubmitClick(view: View) {
        // userInfo may be null, and then every text field falls back to an empty string, so the
        // request always carries non-null strings. profileImage is passed as it is and may be
        // null; for example, a missing birthDate is sent as "".
        val userInfo = navArgs.response.data?.userInfo
        mPresenter.verifyIdentity(
            IdentityVerificationRequest(
                userInfo?.firstName ?: "",
                userInfo?.lastName ?: "",
                userInfo?.birthName ?: "",
                userInfo?.birthDate ?: "",
                userInfo?.nationalCode?.value ?: "",
                userInfo?.id ?: "",
                userInfo?.profileImage
            )
        )
    }

    private fun onCancelClick(view: View) {
        findNavController().popBackStack()
    }

    /**
     * The enabled state mirrors the checked state, so unchecking the terms disables submitting
     * again.
     */
    private fun onTermsCheckedChange(thisApply: FragmentIdentityVerificationBinding, button: CompoundButton, b: Boolean) {
        thisApply.submitButton.isEnabled = b
    }

    override fun setUp(view: View) {
        mPresenter.onAttach(this)
        mBinding.submitButton.setOnClickListener(View.OnClickListener { view -> onSubmitClick(view) })
        mBinding.cancelButton.setOnClickListener(View.OnClickListener { view -> onCancelClick(view) })
        // mBinding is handed to the handler so it updates the same binding that owns the submit
        // button.
        mBinding.termsCheckBox.setOnCheckedChangeListener { button, b -> onTermsCheckedChange(mBinding, button, b) }
        // Clicking the span in the terms text opens a fixed terms address through openUrl, with
        // true as its second argument.
        mBinding.termsText.setOnSpanClickListener { openUrl("https://company.example/terms", true) }
        val userData = navArgs.response.data
        // When the response has no data or no userInfo, none of the fields below are filled.
        userData?.userInfo?.let {
            mBinding.apply {
                // A first name "A" and last name "B" are shown as "A B".
                nameText.text = it.firstName + " " + it.lastName
                familyText.text = it.birthName
                codeText.text = it.nationalCode?.value
                dateText.text = it.birthDate
                termsText.mainText = requireContext().getString(R.string.terms_and_agreements)
                // The image is requested only when profileImage is non-null, with the placeholder
                // drawable set on the request first.
                it.profileImage?.let {
                    val imageLoader: e_2 = a_2.a(imgPicture.context)
                    val request = h.a_2(imgPicture.context)
                    request.i(R.drawable.placeholder)
                    imageLoader.b(request.f(it).t(imgPicture).c())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment's own layoutInflater is used rather than the passed inflater, and the
        // container is not used, so the view is not attached here.
        mBinding = FragmentIdentityVerificationBinding.inflate(layoutInflater)
        return mBinding.getRoot()
    }

    override fun onDestroyView() {
        mPresenter.onDetach()
        super.onDestroyView()
    }

    override fun onVerificationResult(result: IdentityVerificationResponse?) {
        // A null result is ignored, leaving the user on this screen.
        result?.let {
            findNavController().navigate(IdentityVerificationFragmentDirections.actionIdentityVerificationToResult(it))
        }

    }

    companion object
}
