/*
 * Shows the password form for the phone number it was opened with and hands the typed password to
 * LoginPresenter. When the presenter reports a stored session, the hosting AuthActivity opens the
 * main screen.
 */
package ir.mimelin.android.ui.auth.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import app.binding.AnimatedFormBinding
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.base.view.BaseFragment
import javax.inject.Inject

/**
 * Password step (argument "phone", layout fragment_enter_password): signs in with the account
 * password, or goes on to reset a forgotten one.
 */
@AndroidEntryPoint(BaseFragment::class)
class LoginFragment : Hilt_LoginFragment(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter<LoginView>

    private lateinit var binding: AnimatedFormBinding

    /**
     * This is read from the arguments on each access. A missing key gives an empty number, while a
     * fragment created with no arguments at all throws.
     */
    private val phone: String get() = requireArguments().getString("phone") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AnimatedFormBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached here and detached in onDestroyView, so its callbacks reach
        // only a view that is still on screen.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUp(view: View) = with(binding) {
        inputField.setHint(getString(R.string.password))
        inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The sign-in button follows the field: clearing the text disables it again.
        inputField.editText.doAfterTextChanged { primaryButton.isEnabled = !it.isNullOrEmpty() }
        primaryButton.setOnClickListener { presenter.loginWithPassword(phone, inputField.text) }
        secondaryButton.setOnClickListener {
            // The forgot-password destination reads the number under "phoneNumber", not under the
            // "phone" key this screen uses.
            findNavController().navigate(R.id.forgot_password_edit_fragment, bundleOf("phoneNumber" to phone))
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * This cast assumes the fragment is hosted by AuthActivity; any other host would throw here.
     */
    override fun onLoggedIn() = (requireActivity() as AuthActivity).openMainActivity()
}
