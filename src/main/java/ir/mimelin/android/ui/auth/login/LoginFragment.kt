package ir.mimelin.android.ui.auth.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.base.view.BaseFragment
import javax.inject.Inject

/**
 * Password step (argument "phone"): signs in with the account password, or goes on to reset a
 * forgotten one.
 */
@AndroidEntryPoint(BaseFragment::class)
class LoginFragment : Hilt_LoginFragment(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter<LoginView>

    private val phone: String get() = requireArguments().getString("phone") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val password = EditText(ctx).apply {
            setHint(R.string.password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(password)
            addView(MaterialButton(ctx).apply {
                setText(R.string.auth_login)
                setOnClickListener {
                    if (password.text.isNotEmpty()) presenter.loginWithPassword(phone, password.text.toString())
                }
            })
            addView(MaterialButton(ctx, null, android.R.attr.borderlessButtonStyle).apply {
                setText(R.string.title_forgot_password)
                setOnClickListener {
                    findNavController().navigate(R.id.forgot_password_edit_fragment, bundleOf("phoneNumber" to phone))
                }
            })
        }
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
