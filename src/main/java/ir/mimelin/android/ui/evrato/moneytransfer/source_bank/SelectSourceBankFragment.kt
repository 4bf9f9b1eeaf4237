/*
 * Lists the banks that transfers can start from, loaded through the injected presenter after it is
 * attached in setUp and detached again in onDestroyView. showAvailableBanks replaces the backing
 * list and redraws it, and the adapter draws each bank as a text row with a logo. A button pinned
 * to the bottom opens the transfer through CardToCardActivity. updateButtonMargin moves that
 * button as tabs change, and it can be called safely before the view exists.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.source_bank

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import debitcard.TransferPresenter
import debitcard.TransferView
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.cards.CardToCardActivity
import javax.inject.Inject
import transfer.AvailableBanksResponse
import transfer.MoneyTransferInitiateResponse

/**
 * The "source bank" tab of the cards hub: the banks whose cards a transfer can start from now
 * (GET services/availableBanks) and the button that opens the card-to-card transfer.
 */
@AndroidEntryPoint(BaseFragment::class)
class SelectSourceBankFragment : Hilt_SelectSourceBankFragment(), TransferView {

    @Inject
    lateinit var mPresenter: TransferPresenter<TransferView>

    /**
     * The backing list that the adapter reads; it is owned by the fragment and replaced as a whole
     * in showAvailableBanks.
     */
    private val banks = ArrayList<AvailableBanksResponse.Bank>()
    private lateinit var transferButton: MaterialButton

    /**
     * Created with the fragment rather than the view, so the same adapter and its rows come back
     * on each view recreation.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                // 12dp is used both as row padding and as the gap between the logo and the name.
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = pad
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, height fitted to the
                // text.
                layoutParams = RecyclerView.LayoutParams(-1, -2)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bank = banks[position]
            (holder.itemView as TextView).apply {
                text = bank.persianName ?: bank.name
                // Unavailable banks stay listed but are drawn at 40% opacity.
                alpha = if (bank.isAvailable) 1f else 0.4f
                // Takes the logo from the first saved card whose bankName equals this bank's name,
                // and uses the default logo when none matches.
                val logo = DebitCard.getAll().firstOrNull { it.bankName == bank.name }?.logo
                setCompoundDrawablesRelativeWithIntrinsicBounds(logo ?: R.drawable.logo_card_default, 0, 0, 0)
            }
        }

        override fun getItemCount() = banks.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        transferButton = MaterialButton(ctx).apply {
            setText(R.string.money_transferring)
            setOnClickListener { (requireActivity() as CardToCardActivity).openMoneyTransfer() }
        }
        return FrameLayout(ctx).apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(RecyclerView(ctx).apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = this@SelectSourceBankFragment.adapter
            }, FrameLayout.LayoutParams(-1, -1))
            addView(transferButton, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM).apply {
                val margin = (16 * resources.displayMetrics.density).toInt()
                setMargins(margin, margin, margin, margin)
            })
        }
    }

    override fun setUp(view: View) {
        mPresenter.attachView(this)
        mPresenter.loadAvailableBanks()
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * The hub's FAB floats over the pages; while this tab ([tabPosition] 0) shows, the button keeps
     * clear of it.
     */
    fun updateButtonMargin(tabPosition: Int) {
        // The button exists only after onCreateView, so earlier calls return without doing
        // anything.
        if (!::transferButton.isInitialized) return
        val density = resources.displayMetrics.density
        (transferButton.layoutParams as? FrameLayout.LayoutParams)?.let {
            // For example, at density 2.0 the end margin is 176 px on tab 0 and 32 px on any other
            // tab.
            it.marginEnd = ((if (tabPosition == 0) 88 else 16) * density).toInt()
            // Setting the params back requests a new layout, so the changed margin takes effect.
            transferButton.layoutParams = it
        }
    }

    override fun showAvailableBanks(availableBanks: List<AvailableBanksResponse.Bank?>?) {
        banks.clear()
        // Null entries are dropped, and a null list leaves the list empty.
        banks.addAll(availableBanks.orEmpty().filterNotNull())
        // The whole list is replaced at once, so every row is redrawn.
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
    }

    override fun showSavedCards(saved: ArrayList<DebitCard>?) {}

    override fun showTransferResponse(moneyTransferInitiateResponseData: MoneyTransferInitiateResponse.Data?) {}

    companion object {
        fun newInstance() = SelectSourceBankFragment()
    }
}
