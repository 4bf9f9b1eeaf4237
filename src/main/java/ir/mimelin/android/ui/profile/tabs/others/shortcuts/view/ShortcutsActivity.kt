/*
 * Lists the user's transaction shortcuts and lets each one be run again or deleted from a bottom
 * sheet opened by a long press. The presenter loads the shortcuts and delivers them through
 * showShortcuts. It also reports deletions through removeShortcut. The shortcuts list mirrors the
 * adapter rows by index. Running a shortcut picks the request type from the transaction's kind and
 * hands a rebuilt request to the matching presenter call.
 */
package ir.mimelin.android.ui.profile.tabs.others.shortcuts.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ShortcutsBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import items.CardListItem
import items.PopupMenuItem
import javax.inject.Inject
import analytics.ResourceUtils
import app.ui.sheet.ItemBottomSheet
import shortcutlist.ShortcutsAdapter
import shortcutlist.ShortcutsView
import shortcuts.Presenter
import util.OnItemClickListener
import app.inquiry.RecyclerTouchListener

@AndroidEntryPoint(PublishAcceptActivity::class)
class ShortcutsActivity : Hilt_ShortcutsActivity(), ShortcutsView {

    @Inject
    lateinit var mPresenter: Presenter<ShortcutsView>

    private var adapter: ShortcutsAdapter? = null
    private lateinit var mBinding: ShortcutsBinding
    /**
     * Index p matches adapter row p; the long-press handler looks up the transaction by row
     * position.
     */
    private val shortcuts = ArrayList<Transaction>()

    companion object {
        // Ids of the bottom sheet menu entries
        private const val MENU_DO_SHORTCUT = 10100
        private const val MENU_DELETE = 10110
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ShortcutsBinding.inflate(layoutInflater, null, false)
        setContentView(mBinding.root)

        mPresenter.attach(this)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        mBinding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        setupRecyclerView()

        mPresenter.loadData()
    }

    private fun setupRecyclerView() {

        // Only a long press has an effect; it opens the run/delete menu for the pressed row.
        mBinding.recyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                this@ShortcutsActivity,
                mBinding.recyclerView,
                object : OnItemClickListener {
                    override fun onClick(view: View, position: Int) {
                    }

                    override fun onLongClick(view: View, position: Int) {
                        val transaction: Transaction = shortcuts[position]
                        showShortcutMenu(transaction, position)
                    }
                })
        )
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = ShortcutsAdapter(ArrayList(), this)
        mBinding.recyclerView.adapter = adapter
    }


    private fun showShortcutMenu(
        transaction: Transaction,
        position: Int
    ) {
        ItemBottomSheet(this)
            .setOnItemClickListener(object : ItemBottomSheet.OnItemClickListener {
                override fun onItemClick(id: Int) {
                    when (id) {
                        // Deletion is only requested; the row is removed when the presenter calls
                        // removeShortcut.
                        MENU_DELETE -> mPresenter.deleteShortcut(
                            transaction,
                            position
                        )
                        MENU_DO_SHORTCUT -> onShortcutClick(transaction)
                    }
                }
            }).addItem(
                PopupMenuItem(
                    color = R.color.colorLytMain,
                    titleResId = R.string.text_shortcut_done,
                    iconResId = R.drawable.ic_sent_line,
                    id = MENU_DO_SHORTCUT
                )
            )
            .addItem(
                PopupMenuItem(
                    color = R.color.red,
                    titleColor = R.color.red,
                    titleResId = R.string.text_menu_delete,
                    iconResId = R.drawable.ic_trash_line,
                    id = MENU_DELETE
                )
            ).show()
    }

    /**
     * The checks run in order and the first match wins; bills and any kind not listed produce no
     * request.
     */
    private fun onShortcutClick(transaction: Transaction) {
        when {
            transaction.isTopUp() -> {
                // If info or topUp is null, the presenter receives null; otherwise the rebuilt
                // request takes the stored Rial price.
                mPresenter.topUpMobile(
                    transaction.info?.topUp?.createRequest()
                        ?.also { t -> t.setPriceRial(transaction.priceRial) }
                )
            }
            transaction.isMobileInternetPackage() -> {

                mPresenter.purchaseNetPackage(
                    transaction.info?.mobilePackage?.createRequest()
                        ?. also { t -> t.setPriceRial(transaction.priceRial) }
                )
            }
            transaction.isBill() -> {
                // Bills are not repeated from a shortcut
            }
            transaction.isCharity() -> {

                // priceToman must be non-null here, or the !! throws a NullPointerException.
                mPresenter.submitRequest(
                    transaction.info?.charity?.createRequest()
                        ?. also { t -> t.setAmount(transaction.priceToman!!) }
                )
            }
            transaction.isAddCredit() -> {
                // A fresh request is built that carries only the stored Toman amount.
                mPresenter.transferAccount(
                    AddCreditRequest().also { t ->
                        t.setAmount(transaction.priceToman!!)
                    }
                )
            }
        }

    }

    override fun removeShortcut(position: Int) {
        shortcuts.removeAt(position)
        adapter?.removeItem(position)
    }

    /**
     * Replaces both the adapter contents and the backing list, so the positions line up with the
     * new data.
     */
    override fun showShortcuts(shortcuts: ArrayList<Transaction>) {
        adapter?.clearItems()
        val shortcutsList = ArrayList<CardListItem>()
        this.shortcuts.clear()
        this.shortcuts.addAll(shortcuts)

        shortcuts.forEach {
            val typeColor = it.getTypeColor()
            val typeIcon = it.getTypeIcon()
            val title = it.getFullTitle()
            val item = CardListItem(
                leftIconColor = typeColor, leftIcon = typeIcon,
                rightIcon = R.drawable.ic_more_line,
                leftIconTint = ResourceUtils.getColorCompat(this, R.color.black_hint),
                title = title, desTint = R.color.colorAshDark,
                titleLines = 2, descriptionLines = 2, titleStyle = 1
            )
            // A transaction with a type description gets view type 2 with that text shown;
            // otherwise it is a title-only row of type 1.
            if (it.getTypeDescription() != null) {
                item.setViewType(2)
                item.setDescription(it.getTypeDescription())
                item.setDescriptionVisible(true)
            } else {
                item.setViewType(1)
            }
            shortcutsList.add(item)
        }
        adapter?.addItems(shortcutsList)
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, so the presenter no longer calls back into this
        // activity.
        mPresenter.detach()
        super.onDestroy()
    }
}
