/*
 * Asks the user to choose one of three refund reasons and forwards the choice, with the identifier
 * and trip type from its own arguments, to the next screen. The three items stay mutually
 * exclusive in two ways: click handlers toggle one radio and clear the others, and the separate
 * check-listener classes do the same when a radio is checked directly. Submitting with nothing
 * selected shows a message and stays on the screen. RefundReason defines the strings sent forward
 * and the reverse mapping that the payment screen uses.
 */
package ir.mimelin.android.ui.evrato.flight.refund.reason

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.binding.BaseListItemViewBinding
import javax.inject.Inject
import refundreason.ReasonFragmentArgs
import refundreason.ReasonFragmentDirections
import refundreason.ReasonPresenter

@AndroidEntryPoint(BaseFragment::class)
class ReasonFragment : Hilt_ReasonFragment() {

    private lateinit var binding: BaseListItemViewBinding

    @Inject
    lateinit var presenter: ReasonPresenter<Any>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflating against the container without attaching lets the container's layout params
        // apply, and the fragment then returns the root itself.
        binding = BaseListItemViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupListeners(view: View) {
        binding.apply {
            firstReason.setOnClickListener { onFirstReasonClicked(it) }
            secondReason.setOnClickListener { onSecondReasonClicked(it) }
            thirdReason.setOnClickListener { onThirdReasonClicked(it) }
            firstReason.setOnRightRadioButtonOnCheckListener(ReasonFirstCheckListener(binding))
            secondReason.setOnRightRadioButtonOnCheckListener(ReasonSecondCheckListener(binding))
            thirdReason.setOnRightRadioButtonOnCheckListener(ReasonThirdCheckListener(binding))

            // In switch mode, the third and second items' click listeners are replaced by switch
            // resets, while the first item keeps its toggle.
            if (firstReason.isSwitchMode()) {
                thirdReason.setOnClickListener { onFirstSwitchReset(it) }
                secondReason.setOnClickListener { onSecondSwitchReset(it) }
            }
            submitButton.setOnClickListener { onSubmitClicked(it) }
        }
    }

    private fun BaseListItemViewBinding.onFirstReasonClicked(view: View) {
        firstReason.toggleRadio()
        if (firstReason.isRadioChecked()) {
            secondReason.setRadioCheck(false)
            thirdReason.setRadioCheck(false)
        }
    }

    private fun BaseListItemViewBinding.onSecondReasonClicked(view: View) {
        secondReason.toggleRadio()
        if (secondReason.isRadioChecked()) {
            firstReason.setRadioCheck(false)
            thirdReason.setRadioCheck(false)
        }
    }

    private fun BaseListItemViewBinding.onThirdReasonClicked(view: View) {
        thirdReason.toggleRadio()
        if (thirdReason.isRadioChecked()) {
            secondReason.setRadioCheck(false)
            firstReason.setRadioCheck(false)
        }
    }

    private fun BaseListItemViewBinding.onFirstSwitchReset(view: View) {
        thirdReason.setSwitchCheck(false)
    }

    private fun BaseListItemViewBinding.onSecondSwitchReset(view: View) {
        secondReason.setSwitchCheck(false)
    }

    private fun BaseListItemViewBinding.onSubmitClicked(view: View) {
        // Guard that requires at least one checked radio before any reason is derived.
        if (!(firstReason.isRadioChecked() || thirdReason.isRadioChecked() || secondReason.isRadioChecked())) {
            showMessage("لطفا یکی گزینه\u200c\u200cها را انتخاب کنید")
            return
        }
        val reason: RefundReason
        // Radios are checked in priority order first, third, then second. Because of the guard
        // above, the final else is reached only when the second radio is checked.
        if (firstReason.isRadioChecked()) {
            reason = RefundReason.PersonalReason
        } else
            if (thirdReason.isRadioChecked()) {
                reason = RefundReason.FlightCancel
            } else {
                reason = RefundReason.ChangesOnScheduleMorethanTwoH
            }
        // Only reasonStr is passed on, and RefundReason.fromString turns it back into the enum
        // later.
        val action = ReasonFragmentDirections.actionReasonFragmentToListFragment(
                args.identifier,
                args.tripType,
                reason.reasonStr
        )
        findNavController().navigate(action)
    }

    val args: ReasonFragmentArgs by navArgs<ReasonFragmentArgs>()

    companion object

    @Keep
    enum class RefundReason(val reasonStr: String) {
        PersonalReason("PersonalReason"),
        FlightCancel("FlightCancel"),
        ChangesOnScheduleMorethanTwoH("ChangesOnScheduleMorethanTwoH"),
        ;

        companion object {
            /**
             * Matches on the enum name, which equals reasonStr for every entry. "PersonalReason"
             * and any unknown string both return PersonalReason.
             */
            fun fromString(reasonStr: String) = when (reasonStr) {
                FlightCancel.name -> FlightCancel
                ChangesOnScheduleMorethanTwoH.name -> ChangesOnScheduleMorethanTwoH
                else -> PersonalReason
            }
        }
    }
}
