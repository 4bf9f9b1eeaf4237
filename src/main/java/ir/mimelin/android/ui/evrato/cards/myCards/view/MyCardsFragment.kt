package ir.mimelin.android.ui.evrato.cards.myCards.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import analytics.FontUtils
import app.mvp.debitcard.DebitCardPresenter
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import javax.inject.Inject
import ui.debitcard.DebitCardView

/**
 * The "cards" tab of the cards hub: the bank cards saved on this device and the user's IBAN
 * accounts from the server. A tap edits an entry (the hub refreshes the list on return), a long
 * press removes a card.
 */
@AndroidEntryPoint(BaseFragment::class)
class MyCardsFragment : Hilt_MyCardsFragment(), DebitCardView {

    @Inject
    lateinit var mPresenter: DebitCardPresenter<DebitCardView>

    private lateinit var content: LinearLayout
    private var cards: List<DebitCard> = emptyList()
    private var shebas: List<DebitCard> = emptyList()
    private var selectedId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        return ScrollView(requireContext()).apply { addView(content) }
    }

    override fun setUp(view: View) {
        mPresenter.attachView(this)
        refreshCards()
        refreshShebas()
    }

    /** Back from a card's form (an edit, or a delete that returns no result): the list is read again. */
    override fun onResume() {
        super.onResume()
        refreshCards()
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    /** Reloads the cards kept on this device (the user's own, then the destination cards). */
    fun refreshCards() {
        if (::content.isInitialized) mPresenter.showSaveDialog()
    }

    /** Reloads the IBAN accounts from the server. */
    fun refreshShebas() {
        if (::content.isInitialized) mPresenter.loadDebitCards()
    }

    /** Marks the card with database id [id] (a widget's choice). */
    fun selectCard(id: String?) {
        selectedId = id
        if (::content.isInitialized) render()
    }

    override fun showSavedCards(cards: ArrayList<DebitCard>) {
        this.cards = cards
        render()
    }

    override fun showDebitCards(cards: ArrayList<DebitCard>) {
        shebas = cards
        render()
    }

    override fun onDebitCardDeleted(card: DebitCard) = refreshCards()

    private fun render() {
        content.removeAllViews()
        addHeader(R.string.cards_list)
        cards.forEachIndexed { page, card ->
            addRow(card, card.cardNumber, page, AddCardActivity::class.java, REQUEST_EDIT_CARD, removable = true)
        }
        addHeader(R.string.add_sheba)
        shebas.forEachIndexed { page, sheba ->
            addRow(sheba, sheba.iban ?: sheba.cardNumber, page, AddShebaActivity::class.java, REQUEST_EDIT_SHEBA, removable = false)
        }
    }

    private fun addHeader(title: Int) {
        content.addView(TextView(requireContext()).apply {
            setText(title)
            typeface = FontUtils.bold(context)
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad / 2)
        })
    }

    private fun addRow(card: DebitCard, number: String, page: Int, editor: Class<*>, request: Int, removable: Boolean) {
        content.addView(TextView(requireContext()).apply {
            text = "${card.persianName ?: card.bankName}\n${card.ownerName}\n$number"
            gravity = Gravity.CENTER_VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            compoundDrawablePadding = pad
            setCompoundDrawablesRelativeWithIntrinsicBounds(DebitCard.getBankIconRes(card.cardNumber), 0, 0, 0)
            if (card.id.toString() == selectedId) setBackgroundColor(Color.argb(40, 0, 120, 215))
            setOnClickListener {
                val edit = Intent(requireContext(), editor).setAction("action_edit")
                    .putExtra("param_object", if (editor == AddShebaActivity::class.java) sheba(number) else card)
                    .putExtra("owns_the_card", card.ownsTheCard)
                    .putExtra("page", page)
                @Suppress("DEPRECATION")
                requireActivity().startActivityForResult(edit, request)
            }
            if (removable) setOnLongClickListener {
                mPresenter.removeDebitCard(card)
                true
            }
        })
    }

    /** The stored account [iban] as its form takes it: the digits after "IR", the holder's names. */
    private fun sheba(iban: String): api.user.ShebaInfo? =
        (requireActivity().application as Base).dataManager.getUser()?.shebas?.firstOrNull { it.iban == iban }
            ?.let { it.copy(iban = it.iban.removePrefix("IR")) }

    companion object {
        /** The hub refreshes the matching list when these requests come back. */
        const val REQUEST_EDIT_CARD = 48696
        const val REQUEST_EDIT_SHEBA = 48654

        fun newInstance() = MyCardsFragment()
    }
}
