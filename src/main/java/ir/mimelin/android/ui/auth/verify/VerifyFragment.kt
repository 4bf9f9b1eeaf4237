package ir.mimelin.android.ui.auth.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.login.LoginPresenter
import ir.mimelin.android.ui.auth.login.LoginView
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.widget.VerifyCodeEditText
import javax.inject.Inject

/**
 * Sign-in code step (argument "phone"): the full code signs in at once. The code can be sent
 * again once the shared two-minute countdown has run out; the user may also sign in with a
 * password instead.
 */
@AndroidEntryPoint(BaseFragment::class)
class VerifyFragment : Hilt_VerifyFragment(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter<LoginView>

    private val phone: String get() = requireArguments().getString("phone") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val code = VerifyCodeEditText(ctx).apply { setOnCompleteListener { presenter.loginWithOtp(phone, text) } }
        val resend = MaterialButton(ctx).apply {
            setText(R.string.auth_resend_code)
            isEnabled = false
            setOnClickListener {
                isEnabled = false
                presenter.resendCode(phone)
                startCountdown(this)
            }
        }
        startCountdown(resend)
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(ctx).apply { text = getString(R.string.auth_code_sent, phone) })
            addView(code)
            addView(MaterialButton(ctx).apply {
                setText(R.string.auth_login)
                setOnClickListener { presenter.loginWithOtp(phone, code.text) }
            })
            addView(resend)
            addView(MaterialButton(ctx, null, android.R.attr.borderlessButtonStyle).apply {
                setText(R.string.auth_login_with_password)
                setOnClickListener {
                    findNavController().navigate(R.id.action_verifyFragment_to_loginFragment, bundleOf("phone" to phone))
                }
            })
        }
    }

    /** The shared countdown shows on [resend], which is enabled again when it ends. */
    private fun startCountdown(resend: MaterialButton) {
        val base = requireActivity().application as Base
        base.onTickCountdown { resend.text = it }
        base.onFinishCountdown {
            resend.setText(R.string.auth_resend_code)
            resend.isEnabled = true
        }
        base.startCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onLoggedIn() = (requireActivity() as AuthActivity).openMainActivity()
}
