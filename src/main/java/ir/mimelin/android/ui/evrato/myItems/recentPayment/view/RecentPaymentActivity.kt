/*
 * Shows a swipe-refreshable list of recent payments and lets the user repeat or delete each one.
 * onCreate attaches the view to the injected presenter, builds the layout in code and asks for
 * transactions of the resolved type; the presenter answers through showTransactions, which fills
 * the adapter. Tapping a card sends a fresh package or top-up purchase to the presenter, while its
 * button opens a confirm sheet whose accept path calls loadTransactions and marks hasRemovedData.
 * That flag goes back to the caller in the result, set on back or when onTransactionsLoaded
 * receives an empty list. The presenter is detached in onDestroy.
 */
package ir.mimelin.android.ui.evrato.myItems.recentPayment.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.appbar.AppBarFactory
import app.appbar.TransactionListView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import contract.TransactionView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.VerticalLinearLayout
import java.io.Serializable
import javax.inject.Inject
import app.inquiry.LayoutParamsBuilder
import app.ui.sheet.ConfirmSheet
import sheet.createConfirmSheet
import transaction.TransactionPresenter

@AndroidEntryPoint(BaseActivity::class)
class RecentPaymentActivity : Hilt_RecentPaymentActivity(), TransactionView {

    /** The type asked for, else that of the "my items" page it was opened from (read once [selectedItem] is set). */
    private val transactionType by lazy {
        intent?.getStringExtra("transaction_type") ?: selectedItem?.transactionTypes?.first()
    }

    private val topUpFlag by lazy {
        // Defaults to true when the extra is absent; it is null only if there is no intent at all.
        intent?.getBooleanExtra("topUp_type", true)
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var toolbar: TransactionListView

    private lateinit var adapter: TransactionAdapter

    private var isFirstLoad: Boolean = true
    private var shouldReload = false

    private var hasRemovedData = false

    @Inject
    lateinit var presenter: TransactionPresenter<TransactionView>

    private var selectedItem: MyItemsCardView.MyItem? = null

    private lateinit var confirmBottomSheet: ConfirmSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        // A repeated payment's sheet pays through this presenter.
        setupPresenter(presenter)
        confirmBottomSheet = this.createConfirmSheet()

        // selectedItem must be set here, before transactionType is first read at the end of
        // onCreate, or the MY_ITEM fallback is lost for good because the lazy value is cached.
        val myItem : Serializable? = intent?.getSerializableExtra("MY_ITEM")
        if (myItem != null) {
            try {
                this.selectedItem = myItem as MyItemsCardView.MyItem
            } catch (e: Exception) {
                // A payload of another type is only logged, so selectedItem stays null.
                e.printStackTrace()
            }
        }

        // The clicked view's type picks the action: a card repeats the payment and a button asks
        // to delete it. Any other view does nothing.
        adapter = TransactionAdapter { view, transaction ->
            when (view) {
                is MaterialCardView -> {
                    if (transaction.isMobileInternetPackage) {
                        val request = transaction.info?.mobilePackage?.createRequest()
                        // The request takes the price stored on this transaction. If the
                        // transaction has no info, a null request goes to the presenter.
                        request?.priceRial = transaction.priceRial
                        presenter.purchaseNetPackage(request)
                    } else if (transaction.isTopUp) {
                        val request = transaction.info?.topUp?.createRequest()
                        request?.priceRial = transaction.priceRial
                        presenter.topUpMobile(request)
                    }
                }
                is MaterialButton -> {
                    showDeleteDialog(transaction)
                }
            }
        }

        val layout = VerticalLinearLayout(this)
        // Back returns RESULT_OK with hasRemovedData put on the launching intent, so the caller
        // learns whether anything was deleted.
        toolbar = AppBarFactory.createAppBar(this, R.string.title_last_payments, onBackClick = {
            setResult(RESULT_OK, intent?.putExtra("hasRemovedData", hasRemovedData))
            finish()
        })
        layout.addView(
            toolbar.root,
            LayoutParamsBuilder.layoutParams(LayoutParamsBuilder.matchParent, 56)
        )

        swipeRefreshLayout = SwipeRefreshLayout(layout.context).apply {
            id = View.generateViewId()
            setColorSchemeResources(2131099838, 2131099895, 2131099799)
            // The spinner starts on and stays on until showTransactions clears it. Without a
            // transaction_type or a MY_ITEM it never clears.
            isRefreshing = true
            setOnRefreshListener {
                refreshTransactions(this)
            }
        }

        recyclerView = RecyclerView(this).apply {
            // Only the bottom padding changes, to 16dp. At density 2.0 that is 32 px, which keeps
            // room below the last card.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                (16 * context.resources.displayMetrics.density).toInt()
            )
            layoutManager = LinearLayoutManager(this@RecentPaymentActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@RecentPaymentActivity.adapter
        }

        swipeRefreshLayout.addView(
            recyclerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        layout.addView(
            swipeRefreshLayout,
            LayoutParamsBuilder.layoutParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent)
        )

        layout.layoutParams =
            LayoutParamsBuilder.frameParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent)

        setContentView(layout)

        // With no resolved type nothing is requested, and the list stays empty.
        transactionType?.let { presenter.loadTransactionsByType(it) }
    }

    /**
     * The one sheet made in onCreate is reused for each delete, and texts and listeners are bound
     * again each time. The accept listener therefore always uses the transaction from the latest
     * call.
     */
    private fun showDeleteDialog(transaction: Transaction) {
        confirmBottomSheet.bindTexts(
            title = getString(R.string.delete_shortCut),
            description = getString(R.string.message_confirm_item_deletion),
            titleBtnAccept = getString(R.string.delete),
            titleBtnCancel = getString(R.string.cancel_btn)
        )

        val bottomSheet = confirmBottomSheet

        // تنظیم استراتژی حذف برای مدیریت اکشن‌های بات‌شیت
        confirmBottomSheet.setButtonListeners(
            onBtnAcceptListener = {
                hasRemovedData = true

                val identifier = transaction.identifier
                val type = transactionType ?: ""
                val topUp = topUpFlag ?: false

                // ارسال درخواست حذف به پرزنتر
                presenter.loadTransactions(identifier, type, topUp)

                // استفاده از متد dismiss بات‌شیت
                bottomSheet.dismiss()
            },
            onBtnCancelListener = {
                confirmBottomSheet.dismiss()
            }
        )

        confirmBottomSheet.show()
    }

    /**
     * Replaces the list with the presenter's answer. An empty list ends the screen with the same
     * result as back.
     */
    override fun onTransactionsLoaded(transactions: List<Transaction>) {
        adapter.submitList(transactions)

        if (transactions.isEmpty()) {
            val intent = intent
            setResult(RESULT_OK, intent?.putExtra("hasRemovedData", hasRemovedData))
            finish()
        }
    }

    override fun showTransactions(transactions: List<Transaction>) {
        isFirstLoad = false

        swipeRefreshLayout.isRefreshing = false

        // For top-ups, only entries whose isDirect matches topUpFlag are kept. With the default
        // flag of true, only direct top-ups stay, and entries without top-up info compare null to
        // true and are dropped.
        if (transactionType == "topUp") {
            adapter.submitList(transactions.filter { topup -> topup.info?.topUp?.isDirect == topUpFlag })
        } else {
            adapter.submitList(transactions)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Used by the pull gesture. If transactionType is null, the spinner is set on and no load is
     * made to clear it.
     */
    private fun refreshTransactions(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.isRefreshing = true
        shouldReload = false
        isFirstLoad = true
        transactionType?.let { presenter.loadTransactionsByType(it) }
    }

    /**
     * itemListener is passed to every card view, which reports the clicked view together with its
     * transaction.
     */
    inner class TransactionAdapter(
        private val itemListener: (view: View, item: Transaction) -> Unit
    ) : ListAdapter<Transaction, TransactionAdapter.TransactionViewHolder>(ItemDiffCallback) {

        inner class TransactionViewHolder(
            private val recentItemView: MyItemsCardView.RecentItemView,
        ) : RecyclerView.ViewHolder(recentItemView) {
            fun bind(transaction: Transaction) {
                recentItemView.setTransaction(transaction)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
            // Each card gets 16dp margins on the left, top and right and none at the bottom. The
            // top margin spaces the cards apart, and the list's bottom padding closes the space
            // after the last one.
            val recentItemView =
                MyItemsCardView.RecentItemView(this@RecentPaymentActivity, itemListener).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            (context.resources.displayMetrics.density * 16f).toInt(),
                            (context.resources.displayMetrics.density * 16f).toInt(),
                            (16f * context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }
                }
            return TransactionViewHolder(recentItemView)
        }

        override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
            // The item comes from the list last given to submitList, so rows change only through
            // the submitList calls above.
            holder.bind(getItem(position))
        }

    }

    object ItemDiffCallback : DiffUtil.ItemCallback<Transaction>() {
        /**
         * Rows are matched by transaction identifier, so a deleted identifier removes just its row
         * when the new list arrives.
         */
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction): Boolean =
            oldItem.identifier == newItem.identifier

        /**
         * Contents are always reported as changed, so every row kept by identifier is bound again
         * on each submitList.
         */
        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction): Boolean =
            false

    }
}
