/*
 * Hosts both a change-password flow and, when the launching intent reports no password, a
 * set-password flow that goes through phone verification. onCreate inflates the layout, attaches
 * the presenter and reads the HAS_PASS extra before setupToolbar, which uses that flag to pick the
 * title and visible fields. Submit clicks validate the inputs, then call changePassword, or
 * verifyPhoneNumber until a code is sent and setPassword after. The listener callbacks store the
 * phone number, reveal code entry, and finish with RESULT_OK.
 */
package ir.mimelin.android.ui.profile.tabs.others.changepass.view

import extensions.getPrimaryColor
import extensions.setGone
import extensions.setVisible
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.CustomToolbar
import app.binding.VerifyCodeBinding
import app.mvp.password.PasswordPresenter
import app.phone.PhoneSelectionListener
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class ChangePasswordActivity : Hilt_ChangePasswordActivity(), PhoneSelectionListener {

    @Inject
    lateinit var presenter: PasswordPresenter<PhoneSelectionListener>

    private lateinit var binding: VerifyCodeBinding

    /**
     * Stays empty until onPhoneSelected runs; verifyPhoneNumber and setPassword send whatever
     * value is held at that moment.
     */
    private var phoneNumber = ""

    /**
     * Only onCancel sets this; once true, the next submit sends setPassword instead of requesting
     * another verification.
     */
    private var isCodeSent = false

    /**
     * Defaults to true, so without a HAS_PASS extra the activity runs the change-password flow.
     */
    private var passwordIsSet = true

    // Shows the verification code input and submits once the full code is entered.
    override fun onCancel() {
        isCodeSent = true
        TransitionManager.beginDelayedTransition(binding.rootContainer)
        binding.llVerify.setVisible()
        binding.verifyCodeInput.requestFocus()
        binding.verifyCodeInput.setOnCompleteListener {
            // Submits only at exactly 5 characters, the same length onSubmitClick checks before
            // calling setPassword.
            if (binding.verifyCodeInput.text.length == 5)
                presenter.setPassword(
                    SetPasswordRequest(
                        phoneNumber,
                        binding.verifyCodeInput.text,
                        binding.secondInput.text.toString()
                    )
                )
        }
        binding.confirmButton.text = getString(R.string.become_member)
    }

    override fun onConfirm() {
        // Waits 500 ms before finishing; posting on the root view runs finishWithResult on the UI
        // thread.
        binding.rootContainer.postDelayed({ finishWithResult() }, 500)
    }

    private fun finishWithResult() {
        // Hands the launching intent back as the result data.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setIcon(R.drawable.ic_back)
            // Depends on passwordIsSet, so this must run after onCreate has read HAS_PASS.
            setTitle(getString(if (passwordIsSet) R.string.fragment_change_password_title else R.string.set_password))
            setBackgroundColor(this@ChangePasswordActivity.getPrimaryColor())
            setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {

            })
        }

        // The set flow has no old password, so that field is hidden and the button relabelled.
        if (!passwordIsSet) {
            binding.confirmButton.text = getString(R.string.next)
            binding.llOldPass.setGone()
        }

        binding.confirmButton.setOnClickListener {
            onSubmitClick(binding, it)
        }
    }

    private fun onSubmitClick(binding: VerifyCodeBinding, view: View) {
        // Checks stop at the first failure, so only one field shows an error; with the second
        // input empty and the third mismatched, only the second is flagged.
        if (passwordIsSet && binding.firstInput.text.toString() == "") {
            binding.firstInput.error = getString(R.string.this_feild_required)
            return
        } else if (binding.secondInput.text.toString() == "") {
            binding.secondInput.error = getString(R.string.this_feild_required)
            return
        } else if (binding.thirdInput.text.toString() == "") {
            binding.thirdInput.error = getString(R.string.this_feild_required)
            return
        } else if (binding.secondInput.text.toString() != binding.thirdInput.text.toString()) {
            binding.thirdInput.error = getString(R.string.passwords_not_match)
            return
        }

        // Loading is shown only after every validation check has passed.
        showLoading()

        if (passwordIsSet)
            presenter.changePassword(
                binding.firstInput.text.toString(),
                binding.secondInput.text.toString()
            )
        else
            if (!isCodeSent)
                presenter.verifyPhoneNumber(phoneNumber)
            else {
                // A code such as "1234" has length 4, so an error is shown and no request is sent.
                if (binding.verifyCodeInput.text.length != 5) {
                    showError(R.string.error_check_auth_code_is_exactly_four_digit)
                    return
                }
                presenter.setPassword(
                    SetPasswordRequest(
                        phoneNumber,
                        binding.verifyCodeInput.text,
                        binding.secondInput.text.toString()
                    )
                )
            }
    }

    override fun onPhoneSelected(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VerifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.rootContainer)
        // Attaches before loadUserInfo so the presenter has a view to report results to.
        presenter.attachView(this)
        presenter.loadUserInfo()
        intent?.run {
            // The flag changes only when the extra is present; otherwise the default of true is
            // kept.
            if (hasExtra("HAS_PASS")) {
                passwordIsSet = getBooleanExtra("HAS_PASS", true)
            }
        }
        setupToolbar()
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy so the presenter no longer holds this activity.
        presenter.detachView()
        super.onDestroy()
    }

    companion object
}
