/*
 * Builds the transfer form in code and works through an injected TransferPresenter that is
 * attached in setUp and detached in onDestroyView. After attaching, it asks for the saved cards,
 * and showSavedCards fills the spinner. Submit runs local checks and then asks the presenter to
 * initiate with the amount. When the presenter answers through showTransferResponse, the fragment
 * builds a Data from the current field values and the returned identifier and passes it to
 * MoneyTransferActivity.navigateFromInitiate.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import debitcard.TransferPresenter
import debitcard.TransferView
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import javax.inject.Inject
import transfer.AvailableBanksResponse
import transfer.MoneyTransferInitiateResponse

/**
 * The first page of a card-to-card transfer: the own card to pay from, the amount, the
 * destination card and a note. The transfer is started with the server, whose identifier takes
 * the host on to the finalize page.
 */
@AndroidEntryPoint(BaseFragment::class)
class MoneyTransferInitiateFragment : Hilt_MoneyTransferInitiateFragment(), TransferView {

    /** What the host needs to go on: the cards, the amount (rials) and the started transfer. */
    data class Data(
        val sourcePan: DebitCard,
        val amount: String,
        val destinationPan: DebitCard,
        val identifier: String = "",
        val description: String = "",
    )

    @Inject
    lateinit var mPresenter: TransferPresenter<TransferView>

    /**
     * Spinner positions index straight into this list, so the list and the adapter are always
     * replaced together in showSavedCards.
     */
    private var cards: List<DebitCard> = emptyList()
    private lateinit var sourceSpinner: Spinner
    private lateinit var amountInput: EditText
    private lateinit var destinationInput: EditText
    private lateinit var descriptionInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // Converts 16dp to pixels; for example, at density 2.0 the padding is 32 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        sourceSpinner = Spinner(ctx)
        amountInput = EditText(ctx).apply {
            setHint(R.string.amount)
            // Number input gives a digits keyboard for both the amount and the card number.
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        destinationInput = EditText(ctx).apply {
            setHint(R.string.destination_card_number)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        descriptionInput = EditText(ctx).apply { setHint(R.string.description) }
        val submit = MaterialButton(ctx).apply {
            setText(R.string.continue_text)
            setOnClickListener { onSubmit() }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(pad, pad, pad, pad)
            listOf(sourceSpinner, amountInput, destinationInput, descriptionInput, submit).forEach { addView(it) }
        }
    }

    override fun setUp(view: View) {
        // Attaches the view before loading, so the saved-cards callback has a view to reach.
        mPresenter.attachView(this)
        mPresenter.loadSavedCards()
    }

    override fun onDestroyView() {
        // Detaches before the view goes away, so later presenter callbacks do not touch the
        // dropped widgets.
        mPresenter.detachView()
        super.onDestroyView()
    }

    private fun onSubmit() {
        val amount = amountInput.text.toString()
        val destination = destinationInput.text.toString()
        // Checks run in order and only the first failure is shown. For example, with cards loaded,
        // amount "500" and destination "1234", the length is 4, below 16, so invalid_card is
        // shown. Any destination of 16 or more characters passes.
        when {
            cards.isEmpty() -> showResourceError(R.string.card_number_is_empty)
            amount.isEmpty() -> showResourceError(R.string.amount_is_empty)
            destination.length < 16 -> showResourceError(R.string.invalid_card)
            else -> mPresenter.initiate(amount)
        }
    }

    override fun showSavedCards(saved: ArrayList<DebitCard>?) {
        // A null list becomes empty, and a later submit then reports card_number_is_empty.
        cards = saved.orEmpty()
        // Each label uses persianName, falling back to bankName, followed by the card number.
        sourceSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            cards.map { "${it.persianName ?: it.bankName} ${it.cardNumber}" },
        )
    }

    override fun showTransferResponse(moneyTransferInitiateResponseData: MoneyTransferInitiateResponse.Data?) {
        // A null response returns without navigating.
        val started = moneyTransferInitiateResponseData ?: return
        // With no selection, the position is -1 and getOrNull gives null, so nothing happens.
        val source = cards.getOrNull(sourceSpinner.selectedItemPosition) ?: return
        // Reads the fields again at response time, so the Data holds the text as it stands when
        // the answer arrives.
        val destinationNumber = destinationInput.text.toString()
        // A saved card with the same number supplies its details, but is copied with id 0 and the
        // typed number. If none is found, a card holding only the number is built.
        val destination = DebitCard.findByCardNumber(destinationNumber)?.copy(id = 0, cardNumber = destinationNumber)
            ?: DebitCard(cardNumber = destinationNumber)
        (requireActivity() as MoneyTransferActivity).navigateFromInitiate(
            Data(source, amountInput.text.toString(), destination, started.identifier, descriptionInput.text.toString())
        )
    }

    override fun showAvailableBanks(availableBanks: List<AvailableBanksResponse.Bank?>?) {}
}
