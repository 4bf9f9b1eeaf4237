/*
 * Drives the last step of a card-to-card transfer. It shows the source card, destination card and
 * amount from the navigation arguments, collects the CVV2, expiry date and password, and hands
 * them to the injected presenter. The presenter answers through the MoneyTransferView callbacks,
 * which start the application's resend countdown, show errors in a result sheet, or return the
 * transaction to the host activity and finish it. The submitted flag splits the submit button in
 * two: the first click calls submitTransfer, and later clicks or handleResult call
 * confirmTransfer. The presenter is attached in onViewCreated and detached in onDestroyView.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view

import analytics.PriceFormatter
import analytics.setGone
import analytics.setVisible
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import app.binding.ExpireDateFormBindingBase
import calendar.PersianCalendar
import dialog.DatePickerDialog
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import java.io.Serializable
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import javax.inject.Inject
import network.ApiError
import transfer.MoneyTransferInitiateResponse as InitiateResponse
import payment.TransferConfirmRequest
import payment.TransferRequest
import payment.TransferResult
import presenter.MoneyTransferPresenter
import app.ui.sheet.TransactionResultSheet
import money.transfer.MoneyTransferFinalizeArgs
import money.transfer.MoneyTransferView

@AndroidEntryPoint(BaseFragment::class)
class MoneyTransferFinalizeFragment : Hilt_MoneyTransferFinalizeFragment(), MoneyTransferView {

    /**
     * Holds the source and destination cards, the amount, the description and a fallback
     * identifier, each read from args at the moment it is needed.
     */
    private val args: MoneyTransferFinalizeArgs by navArgs()
    @Inject
    lateinit var mPresenter: MoneyTransferPresenter<MoneyTransferView>

    /**
     * Assigned in onCreateView, and every method that touches views assumes it has already run.
     */
    private lateinit var binding: ExpireDateFormBindingBase

    /**
     * Keeps the last expiry date picked, so both pickers reopen on it.
     */
    private val timer = PersianCalendar()

    /**
     * Set from the initiate response; until then submitTransfer falls back to args.identifier.
     */
    private var identifier: String? = null
    /**
     * False until the first submit click; after that the submit button and handleResult go to
     * confirmTransfer instead.
     */
    private var submitted = false


    /**
     * Stores the returned identifier and submits at once with the current field values, building
     * the same request as onSubmitClicked, but it leaves submitted unchanged.
     */
    override fun showInitiateResponse(moneyTransferInitiateResponseData: InitiateResponse.Data) {
        binding.run {
            identifier = moneyTransferInitiateResponseData.identifier

            val request = TransferRequest(
                args.source.cardNumber,
                edtPass.getText().toString(),
                edtCVV2.getText().toString(),
                cardPin3.getText(),
                args.destination.cardNumber
            )

            hideKeyboard()

            mPresenter.submitTransfer(identifier ?: args.identifier, request)
        }
    }

    /**
     * Starting the countdown on the Application fires the start callback set in onViewReady, which
     * disables the resend button until the finish callback enables it again.
     */
    override fun onSubmitSuccess() {
        binding.run {
            val app = requireActivity().application as Base
            app.startCountdown()
        }
    }

    override fun showErrorResponse(errorResponse: ApiError?) {
        binding.run {
            paymentPresenter?.refreshUserInfoDefault()
            // The sheet gets no transaction, only the error text, and a fixed message is used when
            // the error or its description is null.
            val bottomsheet = TransactionResultSheet(requireContext())
                    .bindTransaction(null)
                    .setButtonListener(requireActivity() as MoneyTransferActivity)
                    .setErrorMessage(errorResponse?.description ?: "خطایی رخ داد")
                    .setHasBillDescription(false)
                    .setShowRejectAction(false)
                    .setShowCancelAction(false)
                    .setShowHeaderAction(false)
                    .setShowSeparator(true)
                    .setShowHeaderAction(false)

            bottomsheet.show2()

            // For codes "005" and "-1" the entered CVV2, expiry and password are cleared so the
            // user types them again on this screen.
            if (errorResponse?.code == "005" || errorResponse?.code == "-1") {
                binding.edtCVV2.setText("")
                binding.cardPin3.setText("")
                binding.edtPass.setText("")
            }

            // close the sheet and the screen after a delay unless the error allows a retry
            if (errorResponse?.code != "005" &&
                    errorResponse?.code != "051" &&
                    errorResponse?.code != "-1") {
                // The 1500 ms delay keeps the sheet visible before it and the activity close. A
                // null errorResponse also reaches this branch, because null matches none of the
                // three codes.
                binding.edtCVV2.postDelayed({ dismissAndFinish(bottomsheet) }, 1500)
            }
        }
    }

    private fun dismissAndFinish(sheet: TransactionResultSheet) {
        sheet.dismissDialog()
        requireActivity().finish()
    }

    /**
     * Returns the transaction to the caller as a Serializable extra with RESULT_OK. The presenter
     * hears of completion only when both the transaction and its identifier are non-null, but the
     * activity finishes in every case.
     */
    override fun showTransferResult(result: TransferResult) {
        val data = Intent()
        data.putExtra("EXTRA_TRANSACTION", result.transaction as Serializable?)
        requireActivity().setResult(Activity.RESULT_OK, data)
        result.transaction?.let { it.identifier?.let { identifier -> mPresenter.onTransferCompleted(identifier, args.destination.cardNumber) } }
        requireActivity().finish()
    }

    override fun onViewReady(view: View) {
        binding.run {

            cardPin3.disableInput()

            val app = requireActivity().application as Base
            // The countdown is held on the Application rather than in this fragment, so the
            // button's starting state follows its isNotStarted flag.
            btnSendPinAgain.isEnabled = app.isNotStarted

            app.run {
                setOnStartCallback {
                    btnSendPinAgain.isEnabled = false
                }

                setOnTickCallback {
                    // Each tick's value replaces the button label until the finish callback
                    // restores the resend text.
                    btnSendPinAgain.setText(it)
                }

                setOnFinishCallback {
                    btnSendPinAgain.isEnabled = true
                    btnSendPinAgain.setText(getString(R.string.resend_msg_of_pin))
                }
            }

            // The source number is masked, while the destination number is shown in full, only
            // grouped.
            cardNumber.text = PriceFormatter.maskCardNumber(args.source.cardNumber)
            cardOwner.text = args.source.ownerName

            destCardNumber.text= PriceFormatter.groupCardNumber(args.destination.cardNumber)
            destCardOwner.text = args.destination.ownerName

            // args.amount is converted to Long before formatting and shown with a rial suffix.
            val amount = PriceFormatter.formatAmount(args.amount.toLong())
            moneyAmount.text= "$amount ریال"

            expireDateLayout.setOnClickListener { showPinDialog(this, it) }

            // The keyboard action on CVV2 opens the same expiry picker as showPinDialog, with the
            // same bounds and the same result handling.
            edtCVV2.setEditorActionListener {
                hideKeyboard()
                DatePickerDialog.show(
                    requireContext(), requireActivity().getString(R.string.expire_date),
                    minYear = PersianCalendar().year, maxYear = PersianCalendar().year + 20,
                    initYear = timer.year, initMonth = timer.month, initDay = timer.day,
                    showDay = false, cancelable = false
                ) {
                    if (it != null) {
                        timer.setDate(it.toDate())
                        cardPin3.setText(getString(R.string.date_short_format, it.year.mod(100), it.monthName))
                        updateSubmitState()
                    }
                }
            }

            edtPass.setEditorActionListener {
                hideKeyboard()
            }

            edtPass.addTextWatcher(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateSubmitState()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Pre-fills the expiry from the stored source card. If the conversion or the
            // formatting throws, the field keeps its text and the user picks a date instead.
            try {
                cardPin3.setText(
                    getString(R.string.date_short_format, args.source.expYear?.toInt(), args.source.expMonth?.toInt())
                )
            } catch (ignored: Exception) {
            }

            DebitCard.getLogoRes(args.destination.cardNumber)?.let {
                destCardName.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            }

            // Bank names are matched by logo resource. A card whose logo equals the one resolved
            // for a number supplies that side's name, and a later match in the list overwrites an
            // earlier one.
            for (card in DebitCard.getAll()) {
                if (card.logo == DebitCard.getLogoRes(args.destination.cardNumber)) {
                    destCardName.text = card.persianName
                }

                if (card.logo == DebitCard.getLogoRes(args.source.cardNumber)) {
                    bankName.text = card.persianName
                }
            }

            DebitCard.getLogoRes(args.source.cardNumber)?.let {
                cardImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), it))
            }

            callLayout.setOnClickListener { onSubmitClicked(this, it) }

            edtCVV2.addTextWatcher(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateSubmitState()
                    // Four characters count as a complete CVV2, so focus jumps to the expiry
                    // month. Completing the expiry then moves focus on to edtPass.
                    if (edtCVV2.getText().length == 4) {
                        edtCVV2.clearFocus()
                        cardPin3.focusMonth()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            cardPin3.setOnCompleteListener {
                edtPass.requestFocus()
            }

            btnSendPinAgain.setOnClickListener { onResendClicked(this, it) }

            edtCVV2.gravity = Gravity.RIGHT

        }

    }

    /**
     * Opens a month-year picker that runs from the current year to twenty years ahead and starts
     * at timer's date. A null result changes nothing. A pick is stored in timer, and the field
     * gets the year mod 100 and the month name, so a year ending in 05 is written as 5. The submit
     * button is then rechecked.
     */
    private fun showPinDialog(binding: ExpireDateFormBindingBase, view: View) {
        DatePickerDialog.show(
                requireContext(), requireActivity().getString(R.string.expire_date),
                minYear = PersianCalendar().year, maxYear = PersianCalendar().year + 20,
                initYear = timer.year, initMonth = timer.month, initDay = timer.day,
                showDay = false, cancelable = false
        ) {
            if (it != null) {
                timer.setDate(it.toDate())
                binding.cardPin3.setText(getString(R.string.date_short_format, it.year.mod(100), it.monthName))
                updateSubmitState()
            }
        }
    }

    /**
     * submitted is set right after submitTransfer is called, whatever its outcome, so every later
     * click goes to submitPayment and never resubmits.
     */
    private fun onSubmitClicked(binding: ExpireDateFormBindingBase, view: View) {

        if (!submitted) {

            val request = TransferRequest(
                args.source.cardNumber,
                binding.edtPass.getText().toString(),
                binding.edtCVV2.getText().toString(),
                binding.cardPin3.getText(),
                args.destination.cardNumber
            )

            hideKeyboard()

            mPresenter.submitTransfer(identifier ?: args.identifier, request)

            submitted = true

        } else {
            submitPayment()
        }

    }

    private fun onResendClicked(binding: ExpireDateFormBindingBase, view: View) {

        binding.tvMessage.setGone()
        // Resend uses args.identifier, not the identifier stored from the initiate response.
        mPresenter.resendCode(args.identifier, args.source.cardNumber, args.destination.cardNumber)

    }

    /** The host's payment step for this page finished: a submitted transfer goes on to its confirmation. */
    fun handleResult() {
        if (submitted) submitPayment()
    }

    /**
     * prepareSubmit runs first. The confirm request sends getDeviceId() as its identifier and a
     * description built from Build fields in the form "Android - Android <release>  -
     * <manufacturer> - <model>". An empty transfer description is sent as null.
     */
    private fun submitPayment() {

        prepareSubmit()

        val deviceModel = Build.MODEL
        val androidOsVersion = Build.VERSION.RELEASE
        val deviceManufacturerName = Build.MANUFACTURER

        mPresenter.confirmTransfer(
            request = TransferConfirmRequest(
                sourceCardNumber = args.source.cardNumber,
                destCardNumber = args.destination.cardNumber,
                amount = args.amount,
                identifier = getDeviceId(),
                description = "Android - Android $androidOsVersion  - $deviceManufacturerName - $deviceModel",
                moneyTransferDescription = if (args.description.isEmpty()) null else args.description
            )
        )
    }

    /**
     * Starting the delayed transition before the change animates the message appearing;
     * onResendClicked hides it again.
     */
    override fun showMessage(message: String) {

        binding.run {
            TransitionManager.beginDelayedTransition(rootView)
            tvMessage.text = message
            tvMessage.setVisible()
        }
    }

    /**
     * Submit is enabled only when CVV2, password and expiry all hold text. It is rechecked from
     * both text watchers and from each picker result.
     */
    private fun updateSubmitState() = binding.run {
        callLayout.isEnabled = edtCVV2.getText().isNotEmpty() && edtPass.getText().isNotEmpty() && cardPin3.getText().isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize mode lets the window shrink above the soft keyboard, so the form's lower fields
        // stay reachable.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExpireDateFormBindingBase.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        // Pairs with attachView in onViewCreated, so the presenter holds this view only while its
        // views exist.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before super.onViewCreated, so the presenter already holds this view when the
        // base class goes on with setup.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

}
