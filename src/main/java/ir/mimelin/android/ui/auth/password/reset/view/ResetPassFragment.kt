/*
 * Runs the password-reset screen, where the user enters the code sent to their phone and a new
 * password. onCreate copies the phone number from the navigation arguments. The view then shows an
 * explanation containing that number and wires the form to the presenter, which receives the code,
 * password and phone on submit. The presenter is attached before the base class's onViewCreated
 * runs and detached in onDestroyView.
 */
package ir.mimelin.android.ui.auth.password.reset.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs

import analytics.Logger

import dagger.hilt.android.AndroidEntryPoint

import ee.ResetPassPresenter

import fe.ResetPassView
import fe.ViewFactory

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.auth.self.view.AuthActivity

import javax.inject.Inject

import app.binding.VerifyCodeFormBinding

@StabilityInferred(parameters = 0)
@AndroidEntryPoint(BaseFragment::class)
class ResetPassFragment : Hilt_ResetPassFragment(), ResetPassView {

    @Inject
    lateinit var presenter: ResetPassPresenter<ResetPassView>

    /**
     * Assigned in onCreateView. Touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VerifyCodeFormBinding

    /**
     * Set from the navigation arguments in onCreate. Both the explanation text and the submit call
     * read it.
     */
    @JvmField
    var phone: String = ""

    val args: ViewFactory by navArgs()

    override fun onViewReady(view: View) {
        // onCreate has already run by this point, so phone holds the argument value.
        mBinding.spannableText.setMainText(getString(R.string.reset_pass_explain, phone))

        bindListeners()
        presenter.start()
    }

    fun bindListeners() {
        // Once the code is fully entered, focus jumps to the password field.
        mBinding.verifyCodeInput.setOnCompleteListener {
            mBinding.etPassword.requestFocus()
        }

        mBinding.etPassword.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables submit only when both fields hold text. This check runs only when the
                // password text changes, not when the code changes.
                mBinding.submitButton.isEnabled = s.toString().isNotEmpty() && mBinding.verifyCodeInput.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        mBinding.submitButton.setOnClickListener {
            presenter.submitPassword(mBinding.verifyCodeInput.text, mBinding.etPassword.text.toString(), phone)
        }
    }

    override fun goBack() {
        // Both casts throw ClassCastException if the host is not an AuthActivity. isFromRegister
        // chooses between popping back and finishing the whole activity.
        if ((baseActivity as AuthActivity).isFromRegister()) {
            (requireActivity() as AuthActivity).navigateBack()
        }else {
            Logger.log("LoginFragment , finishing current AuthActivity")
            (baseActivity as AuthActivity).finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.phone = args.phoneNumber
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = VerifyCodeFormBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Detaching before super means the presenter stops referring to this fragment before the
        // view is released.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object
}
