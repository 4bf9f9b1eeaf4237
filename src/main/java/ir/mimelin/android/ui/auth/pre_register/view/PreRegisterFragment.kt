/*
 * Collects the phone number on the pre-registration screen and routes the user according to the
 * presenter's answer. The next and resend buttons normalize the typed digits with DigitConverter
 * and pass them to the presenter. The presenter calls back into handleResponse,
 * handleRegisterResult or navigateToVerifyLater, which navigate, show a message, or start SMS
 * listening and request an OTP. Every edit is mirrored into AuthActivity, and the saved value is
 * restored when the view is ready. The logo hides while the keyboard is shown.
 */
package ir.mimelin.android.ui.auth.pre_register.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import analytics.DigitConverter
import analytics.setVisible
import analytics.setVisibleIf

import bp.KeyboardListener
import bp.KeyboardObserver

import dagger.hilt.android.AndroidEntryPoint

import ge.PreRegisterPresenter

import gp.ViewStyler2

import he.PreRegisterFragmentDirections
import he.PreRegisterView

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.ui.auth.self.view.AuthActivity

import javax.inject.Inject

import m4.SmsClientProvider

import app.binding.PreRegisterFormBinding

@StabilityInferred(parameters = 0)
@AndroidEntryPoint(BaseFragment::class)
class PreRegisterFragment : Hilt_PreRegisterFragment(), PreRegisterView {

    @Inject
    lateinit var mPresenter: PreRegisterPresenter<PreRegisterView>

    /**
     * Assigned in onCreateView and read by every listener below.
     */
    lateinit var binding: PreRegisterFormBinding
    /**
     * Within this class, only navigateToVerifyLater calls this.
     */
    private fun navigateToVerify(phone: String) {
        findNavController().navigate(
            PreRegisterFragmentDirections.actionPreRegisterFragmentToVerifyFragment(phone)
        )
    }

    private fun onNextClick(binding: PreRegisterFormBinding, v: View?) {
        // The view argument is unused. Only the normalized phone text reaches the presenter.
        mPresenter.onPhoneNumberSelected(DigitConverter.normalize(binding.edtPhone.text))
    }

    private fun onResendClick(binding: PreRegisterFormBinding, v: View?) {
        // The phone field is locked before the resend request so the number cannot be edited while
        // it is in flight.
        binding.edtPhone.setEnabled(false)
        // Trigger resend via presenter
        mPresenter.resendCode(
            DigitConverter.normalize(
                binding.edtPhone.text
            )
        )
    }

    override fun handleResponse(body: PreRegisterResponse?, phone: String) {
        // A null body or null data returns silently, with no message or navigation.
        if (body == null) {
            return
        }
        val dataValue = body.data ?: return

        when {
            // If verification is required, the register-result screen receives both the phone and
            // the whole response. Otherwise the user only sees the submitted message.
            dataValue.requiresVerification() -> {
                findNavController().navigate(
                    PreRegisterFragmentDirections.toRegisterResult(phone, body)
                )
            }

            else -> {
                showMessage(getString(R.string.you_are_submited))
            }
        }
    }

    override fun onViewReady(view: View) {
        // Attached here on every view setup, but detached only in onDestroy.
        mPresenter.attachView(this)
        setupListeners()

        // Restores the number that the text watcher pushed to the activity via updatePhone.
        // setupListeners runs first, so the buttons are already wired.
        binding.edtPhone.setText((requireActivity() as AuthActivity).savedPhone())
        binding.edtPhone.setHint(getString(R.string.phone_number_hint))
        binding.edtPhone.setEditorActionListener {
            binding.layoutLogo.setVisible()
            ViewStyler2.applyColor(binding.tvTerms,ContextCompat.getColor(requireContext(), R.color.label_secondary))
        }
        // Switches the terms text to the warning colour on any focus change, because the lambda
        // ignores its argument.
        binding.edtPhone.setOnFocusChangeListener { input ->
            ViewStyler2.applyColor(binding.tvTerms, ContextCompat.getColor(requireContext(), R.color.warning))
        }
        // Showing the keyboard hides the logo and hiding it shows the logo again. Any exception
        // thrown while toggling is swallowed.
        KeyboardObserver.observe(requireActivity(), object :  KeyboardListener{
            override fun onKeyboardStateChanged(isVisible: Boolean) {
                try {
                    if (isVisible) binding.layoutLogo.setVisibleIf(false) else binding.layoutLogo.setVisibleIf(
                        true
                    )
                }catch (e : Exception){
                }
            }
        })
    }

    override fun handleRegisterResult(body: PreRegisterResponse?, phone: String) {
        if (body == null) {
            return
        }
        val dataValue = body.data ?: return
        when {
            // Branch order matters. A response that is blocked, permanent and verify-later at once
            // shows the blocked message, because the permanent check comes first.
            dataValue.isBlocked() && dataValue.isPermanentlyBlocked() -> {
                showMessage(getString(R.string.user_blocked_info))
            }
            dataValue.isBlocked() && dataValue.canVerifyLater() -> {
                try {
                    // Navigation failures are ignored, so the user stays on this screen.
                    findNavController().navigate(PreRegisterFragmentDirections.toVerifyLater(phone))
                }catch (e : Exception){

                }
            }
            dataValue.requiresRegistration() -> {
                // This passes the phone parameter, not the field's current text.
                findNavController().navigate(PreRegisterFragmentDirections.toRegisterResult(phone, body))
            }
            else -> {
                // The SMS listener starts before the OTP request, so it is already running when
                // the code is sent.
                startSmsRetriever()
                mPresenter.requestOtp(phone)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // Passing attachToRoot false lets the fragment manager add the root itself. The
        // LinearLayout return type relies on the binding's root being a LinearLayout.
        binding = PreRegisterFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun setupListeners() {
        binding.nextButton.setOnClickListener { v: View -> onNextClick(binding, v) }
        binding.resendButton.setOnClickListener { v: View -> onResendClick(binding, v) }

        binding.tvTerms.setOnSpanClickListener {
            // Opens the terms page when the linked span is tapped.
            openUrl("https://app.example/terms", true)
        }

        binding.edtPhone.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit, including partial numbers, is sent to the activity as raw text before
            // normalization.
            override fun afterTextChanged(s: Editable?) {
                (requireActivity() as AuthActivity).updatePhone(s.toString())

                // Both buttons require exactly 11 characters of raw text. For example, 10 or 12
                // characters leave them disabled.
                binding.resendButton.isEnabled = binding.edtPhone.text.length == 11
                binding.nextButton.isEnabled = binding.edtPhone.text.length == 11
                // Reaching a full-length number restores the logo and resets the terms colour from
                // warning back to secondary.
                if (binding.edtPhone.text.length == 11) {
                    binding.layoutLogo.setVisible()
                    ViewStyler2.applyColor(binding.tvTerms,ContextCompat.getColor(requireContext(), R.color.label_secondary))
                }
            }
        })
    }

    fun startSmsRetriever() {
        // Obtains the client for this context and begins listening for incoming SMS. It is called
        // only right before requesting an OTP.
        val client = SmsClientProvider.getClient(requireContext())
        client.startListening()
    }

    override fun onDestroy() {
        // This pairs with the attach in onViewReady and runs only when the fragment itself is
        // destroyed.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun navigateToVerifyLater(phone: String) {
        // Posting defers navigation to the view's message queue on the main thread. requireView
        // throws if the view no longer exists at call time.
        requireView().post {
            navigateToVerify(phone)
        }
    }
}
