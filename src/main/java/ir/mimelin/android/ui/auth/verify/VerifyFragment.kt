package ir.mimelin.android.ui.auth.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.binding.VerifyCodeBinding2
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.login.LoginPresenter
import ir.mimelin.android.ui.auth.login.LoginView
import ir.mimelin.android.ui.auth.privacy.AuthPrivacyFragment
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.base.view.BaseFragment
import javax.inject.Inject

/**
 * Sign-in code step (argument "phone", layout fragment_verify): the full code signs in at once, or
 * the first button does. The code can be sent again once the shared two-minute countdown has run
 * out; the user may also sign in with a password instead, or go back and change the number.
 */
@AndroidEntryPoint(BaseFragment::class)
class VerifyFragment : Hilt_VerifyFragment(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter<LoginView>

    private lateinit var binding: VerifyCodeBinding2

    private val phone: String get() = requireArguments().getString("phone") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VerifyCodeBinding2.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUp(view: View) = with(binding) {
        descriptionText.setMainText(getString(R.string.auth_code_sent, phone))
        legalText.setMainText(getString(R.string.terms_and_agreements))
        legalText.setOnSpanClickListener { openUrl(AuthPrivacyFragment.TERMS_URL, true) }
        codeInput.setOnCompleteListener { presenter.loginWithOtp(phone, codeInput.text) }
        firstButton.setOnClickListener { presenter.loginWithOtp(phone, codeInput.text) }
        secondButton.setOnClickListener {
            presenter.resendCode(phone)
            startCountdown()
        }
        thirdButton.setOnClickListener {
            findNavController().navigate(R.id.action_verifyFragment_to_loginFragment, bundleOf("phone" to phone))
        }
        fourthButton.setOnClickListener { findNavController().popBackStack(R.id.auth_main_fragment, false) }
        startCountdown()
    }

    /** The shared countdown shows under the code; the resend button is enabled again when it ends. */
    private fun startCountdown() {
        binding.secondButton.isEnabled = false
        val base = requireActivity().application as Base
        base.onTickCountdown { binding.footerText.text = it }
        base.onFinishCountdown {
            binding.footerText.text = ""
            binding.secondButton.isEnabled = true
        }
        base.startCountdown()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onLoggedIn() = (requireActivity() as AuthActivity).openMainActivity()
}
