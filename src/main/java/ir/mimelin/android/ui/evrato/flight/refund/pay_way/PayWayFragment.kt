/*
 * Lets the user pick one of two payment options for a flight refund, sends the refund through the
 * injected presenter, and moves to the result screen. The two list items act as a radio pair.
 * Click handlers toggle one item and clear the other. Check listeners apply the same rule when a
 * radio is checked directly. The presenter is attached in onViewCreated and detached in
 * onDestroyView, so it is only bound while the view exists. On submit, the selected option and the
 * navigation arguments are combined into a RefundRequest.
 */
package ir.mimelin.android.ui.evrato.flight.refund.pay_way

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.binding.ListItemPairBinding
import ir.mimelin.android.ui.evrato.flight.refund.reason.ReasonFragment.RefundReason
import ir.mimelin.android.ui.evrato.flight.refund.result_of_refund.RefundType
import javax.inject.Inject
import app.flight.model.RefundRequest
import refund.PayWayFragmentArgs
import refund.PayWayFragmentDirections
import refund.RefundPresenter
import refund.RefundView

@AndroidEntryPoint(BaseFragment::class)
class PayWayFragment : Hilt_PayWayFragment(), RefundView {

    private lateinit var mBinding: ListItemPairBinding

    @Inject
    lateinit var mPresenter: RefundPresenter<RefundView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ListItemPairBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * RefundView callback that navigates on to the refund result screen.
     */
    override fun onRefundSubmitted() {
        val action = PayWayFragmentDirections.actionPayWayFragmentToResultRefunfFragment()
        findNavController().navigate(action)
    }

    /**
     * Listeners are set in order, and the later assignment for firstItem below wins over the
     * earlier one.
     */
    override fun setupListeners(view: View) {
        mBinding.secondItem.setOnClickListener { onFirstOptionClicked(it) }
        mBinding.firstItem.setOnClickListener { onSecondOptionClicked(it) }
        mBinding.secondItem.setOnRightRadioButtonOnCheckListener { if (it) mBinding.firstItem.setRadioCheck(false) }
        mBinding.firstItem.setOnRightRadioButtonOnCheckListener { if (it) mBinding.secondItem.setRadioCheck(false) }
        // In switch mode, clicking firstItem resets its switch instead of toggling its radio,
        // because this listener replaces the one set earlier.
        if (mBinding.secondItem.isSwitchMode())
            mBinding.firstItem.setOnClickListener { onSwitchReset(it) }
        mBinding.actionButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onFirstOptionClicked(view: View) {
        mBinding.secondItem.toggleRadio()
        if (mBinding.secondItem.isRadioChecked())
            mBinding.firstItem.setRadioCheck(false)
    }

    private fun onSecondOptionClicked(view: View) {
        mBinding.firstItem.toggleRadio()
        if (mBinding.firstItem.isRadioChecked())
            mBinding.secondItem.setRadioCheck(false)
    }

    private fun onSwitchReset(view: View) {
        mBinding.firstItem.setSwitchCheck(false)
    }

    private fun onSubmitClicked(view: View) {
        // A checked secondItem gives Credit, a checked firstItem alone gives Bank, and neither
        // checked also falls back to Credit.
        val payType = if (mBinding.secondItem.isRadioChecked()) {
            PayWayString.Credit
        } else {
            if (mBinding.firstItem.isRadioChecked()) PayWayString.Bank else PayWayString.Credit
        }
        val reason = args.reason
        // The reason string comes back from the previous screen. An unrecognised string maps to
        // PersonalReason and so to NORMAL_REFUND, while FlightCancel or a schedule change gives
        // FULL_REFUND.
        val type = when (RefundReason.fromString(reason)) {
            RefundReason.PersonalReason -> RefundType.NORMAL_REFUND.type
            RefundReason.FlightCancel,
            RefundReason.ChangesOnScheduleMorethanTwoH,
            -> RefundType.FULL_REFUND.type
        }

        // The !! on personId makes submission throw if the passenger argument carries no personId.
        mPresenter.submitRefund(
            RefundRequest(
                args.identifier,
                args.tripType,
                type,
                args.reason,
                payWayStr = payType.payWayStr,
                personId = args.passengers.personId!!
            )
        )
    }

    /**
     * Read lazily from the fragment's arguments, so it is only valid once the fragment has them.
     */
    val args: PayWayFragmentArgs by navArgs<PayWayFragmentArgs>()

    companion object

    @Keep
    enum class PayWayString(val payWayStr: String) {
        Credit("Credit"),
        Bank("BankPayment")
    }
}
