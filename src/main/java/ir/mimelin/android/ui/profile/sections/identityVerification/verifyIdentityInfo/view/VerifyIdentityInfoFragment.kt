/*
 * Runs the identity-verification code screen: it greets the user by name when the navigation args
 * carry one, checks the entered code and hands it to the presenter, and drives a countdown that
 * decides when resending is offered. The presenter is attached in onViewCreated and detached in
 * onDestroyView. When the first countdown ends, the resend button appears. After a resend,
 * onCodeSent shows a notice and restarts the countdown three seconds later. When a countdown ends
 * with isSecondTime already set, both resend and the timer are hidden for good.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view

import analytics.Logger
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Slide
import androidx.transition.TransitionManager
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import javax.inject.Inject
import message.MessageView
import message.VerifyIdentityInfoFragmentArgs
import message.VerifyIdentityInfoFragmentDirections
import verification.IdentityVerificationPresenter
import app.binding.VerifyIdentityInfoBinding

@AndroidEntryPoint(MessageFragment::class)
class VerifyIdentityInfoFragment : Hilt_VerifyIdentityInfoFragment(), MessageView {
    val args by navArgs<VerifyIdentityInfoFragmentArgs>()
    private lateinit var binding: VerifyIdentityInfoBinding

    /**
     * When false, the confirm button reads as dismiss and its clicks are ignored, and onCodeSent
     * no longer restarts the countdown.
     */
    private var autoAdvance = true
    private var isFinish = false
    private var destroyed = false

    @Inject
    lateinit var presenter: IdentityVerificationPresenter<MessageView>

    private var timer: CountDownTimer? = null

    private var totalTimeMillis = 180_000L
    private var tickIntervalMillis = 1_000L
    private var remainingMillis = 180_000L

    /**
     * Set by the first countdown expiry, so the next expiry goes to the final state instead of
     * offering resend again.
     */
    private var isSecondTime: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VerifyIdentityInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewReady(view: View) {
        val resp = args.identityResponseData.data

        // Each step is null-safe, so missing data anywhere in the chain falls back to the generic
        // explanation.
        val data = resp?.summery()
        val firstName = data?.name()

        if (firstName != null) {
            binding.txtDetail.setMainText(getString(R.string.verify_explain, firstName))
        } else binding.txtDetail.setMainText(getString(R.string.verify_simple_explain))

        if (!autoAdvance) {
            binding.btnConfirm.text = getString(R.string.dismiss)
        }

        setClickListeners()

        showTimer()

        presenter.start()
    }

    fun getTotalTimeMillis() = totalTimeMillis

    fun setClickListeners() {
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
        binding.btnResend.setOnClickListener(this::onResendClick)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCodeSent() {
        TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        binding.alreadyCodeSent.visibility = View.VISIBLE
        binding.btnResend.visibility = View.GONE
        // Resets the stored remaining time to the full duration, e.g. 180000 ms, since a new code
        // was just sent.
        remainingMillis = totalTimeMillis

        if (autoAdvance) {
            // Handler() binds to the calling thread's looper, so showTimerAfterDelay runs later on
            // the same thread, leaving the sent notice visible for three seconds.
            val t = Handler()
            t.postDelayed({ showTimerAfterDelay() }, 3000)
        }
    }

    private fun showTimerAfterDelay() {
        // Show timer section
        TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        binding.alreadyCodeSent.visibility = View.GONE
        showTimer()
    }

    fun showTimer() {
        TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        binding.txtTimeLeft.visibility = View.VISIBLE
        binding.alreadyCodeSent.visibility = View.GONE
        binding.btnResend.visibility = View.GONE

        // Posting defers the countdown start until after the current call returns and the slide
        // transition has begun.
        val handler = Handler()
        handler.post { startCountdown() }
    }

    private fun onConfirmClick(view: View?) {
        if (!autoAdvance) {
            return
        }
        // Only an exactly five-character code is sent to the presenter; any other length reports
        // an error locally.
        if (binding.verificationView.text.length != 5)
            onError(R.string.error_invalid_sap_code)
        else presenter.submitCode(binding.verificationView.text)
    }

    private fun onResendClick(view: View?) = presenter.resendCode()

    fun startCountdown() {
        timer?.cancel()
        // Each run counts down the full totalTimeMillis, not remainingMillis, so every restart
        // begins from 180 seconds.
        timer = object : CountDownTimer(totalTimeMillis, tickIntervalMillis) {
            override fun onFinish() {
                // Expiry after the view is gone is ignored, because binding would refer to a
                // destroyed layout.
                if (view == null) return
                Logger.log("BaseFragment, onFinish. isSecondTime=${isSecondTime}, isFinish=${isFinish}")
                if (isSecondTime) {
                    isFinish = true
                    showFinalState()
                } else {
                    isSecondTime = true
                    // reset remaining millis on finish.
                    remainingMillis = getTotalTimeMillis()
                    TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
                    binding.btnResend.visibility = View.VISIBLE
                    binding.txtTimeLeft.visibility = View.GONE
                    binding.alreadyCodeSent.visibility = View.GONE
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Once the fragment is destroyed, the next tick cancels the timer instead of
                // touching the views.
                if (destroyed) {
                    this.cancel()
                } else {
                    if (binding.txtTimeLeft == null) return
                    // Worked example: 125000 ms gives 125 seconds, split into minutes 2 and
                    // seconds 5, then padded to "02" and "05".
                    val seconds = (millisUntilFinished / 1000).toInt()
                    val actualSeconds = seconds % 60
                    val minutes = seconds / 60
                    var strSecond: String = "" + actualSeconds
                    var strMinutes: String = "" + minutes
                    if (actualSeconds < 10) strSecond = "0$actualSeconds"
                    if (minutes < 10) strMinutes = "0$minutes"

                    binding.txtTimeLeft.text = getString(R.string.timeLeft, strMinutes, strSecond)
                    // Kept up to date on each tick, but the countdown itself does not read it
                    // back.
                    remainingMillis = millisUntilFinished
                }
            }
        }.start()
    }

    override fun showMessage(message: String?) {
        // A null message becomes an empty string, and it is wrapped with true and a null second
        // field before navigating on.
        findNavController().navigate(VerifyIdentityInfoFragmentDirections.actionVerifyIdentityInfo(
            IdentityVerificationResponse(
                true,
                null,
                message.orEmpty()
            )
        ))
    }

    /**
     * Unlike the first expiry, this leaves no way to resend, and onCodeSent is the only code here
     * that restarts the timer.
     */
    fun showFinalState() {
        TransitionManager.beginDelayedTransition(binding.container, Slide(Gravity.BOTTOM))
        binding.btnResend.visibility = View.GONE
        binding.txtTimeLeft.visibility = View.GONE
    }
}
