/*
 * Shows one "my items" page for the MyItem passed in through newInstance. The page has a favorites
 * card (shortcuts or saved bills) and a recent-transactions card inside pull-to-refresh, with an
 * empty-state panel shown instead when both cards are empty. onCreateView builds the whole view
 * tree in code and fills the lateinit fields. onViewReady then attaches the injected presenter and
 * asks it to load and refresh, and the presenter answers through the MyItemsView callbacks
 * (showShortcuts, showBills, showRecentTransactions and the rest). Each callback stops the refresh
 * spinner and hands new data to a card. Card clicks and removals go back to the presenter or open
 * bill, add-bill and recent-payment screens.
 */
package ir.mimelin.android.ui.evrato.myItems.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.FontUtils
import analytics.dpToPx
import analytics.getColorCompat
import analytics.getString2
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import dagger.hilt.android.AndroidEntryPoint
import markup.ApiResponse
import hm.Presenter
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.transactions.view.TransactionViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.myItems.recentPayment.view.RecentPaymentActivity
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.MyItemsCardView.CardItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem
import ir.mimelin.android.widget.MyItemsCardView.MyItemType
import ir.mimelin.android.widget.VerticalLinearLayout
import javax.inject.Inject
import km.MyItemsView
import mc.IncomeView
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.textColor
import app.ui.sheet.DoneSheetBuilder
import app.inquiry.BillCategory
import app.inquiry.LayoutParamsBuilder

/**
 * Implements MyItemsView so the presenter can push shortcuts, bills, recent transactions and
 * markups into this fragment's cards.
 */
@AndroidEntryPoint(BaseFragment::class)
class MyItemsFragment : Hilt_MyItemsFragment(), MyItemsView {

    companion object {
        /**
         * The "MY_ITEM" key must match the one onCreateView reads; without it the cast there fails
         * and the view can't be built.
         */
        fun newInstance(myItem: MyItem): MyItemsFragment {
            val fragment = MyItemsFragment()
            val args = bundleOf("MY_ITEM" to myItem)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Attached in onViewReady and detached in onDestroyView; card clicks, pull-to-refresh and
     * activity results all forward to it.
     */
    @Inject
    lateinit var mPresenter: Presenter<MyItemsView>

    /**
     * Top card: shows shortcuts, saved bills or favorite items, depending on which presenter
     * callback last filled it.
     */
    private lateinit var favoriteItemView: MyItemsCardView
    /**
     * Bottom card of recent transactions; it stays hidden except on MY_CARDS until
     * showRecentTransactions gets a non-empty list.
     */
    private lateinit var recentlyItemCard: MyItemsCardView
    /**
     * Shared spinner: the load, remove and add-bill paths turn it on and every show callback turns
     * it off.
     */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Read from the arguments in onCreateView; it picks which listeners and cards are set up and
     * is passed to the presenter's loadItem.
     */
    private lateinit var myItem: MyItem
    private lateinit var nestedScrollView: NestedScrollView

    /**
     * Shown in place of nestedScrollView when both cards are empty; updateEmptyState toggles the
     * two together.
     */
    private lateinit var emptyState: EmptyStateLayout

    lateinit var transactionViewModel: TransactionViewModel
    /**
     * A null or empty list opens a sheet explaining shortcuts, and a non-empty one lists the
     * markups as a guide. baseActivity() is force-unwrapped, so this must only run while the
     * fragment is attached.
     */
    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) {
        if (markups.isNullOrEmpty()) {

            DoneSheetBuilder(baseActivity()!!)
                .setDescription(getString(R.string.shortcuts_explain))
                .setButtonText(R.string.bottom_sheet_current_bills_future_bills_empty_button)
                .setButtonColor(baseActivity()!!.getColorCompat(R.color.colorPrimaryBlue))
                .setIconTint(baseActivity()!!.getColorCompat(R.color.colorPrimaryBlue))
                .show()
        } else {
            MarkupBottomSheet(requireContext())
                .setDescription(getString(R.string.add_shortcut_guide))
                .setMarkups(markups).show()
        }
    }

    /**
     * Rebinds the top card to one changed item. For a favorite whose transaction has a non-null
     * identifier, that identifier is also added to the app-wide pendingIds set.
     */
    override fun onFavoriteItemChanged(data: CardItem) {
        favoriteItemView.bind(data)
        if (data is CardItem.FavoriteItem) {
            (data.transaction.identifier)?.let { Base.instance.pendingIds.add(it) }
        }
    }


    /**
     * Relies on fields set in onCreateView, so it has to run after the view is built. The spinner
     * is turned on before any request so the first showX callback has something to turn off.
     */
    override fun onViewReady(view: View) {
        mSwipeRefreshLayout.isRefreshing = true
        mPresenter.attachView(this)
        registerPresenter(mPresenter)
        mPresenter.loadItem(myItem)
        mPresenter.refresh()
    }

    /**
     * A null list leaves the card as it is, while an empty list clears it. The spinner stops in
     * every case, but the empty state is only rechecked through the card's own callback.
     */
    override fun showBills(bills: List<IncomeView>?) {
        mSwipeRefreshLayout.isRefreshing = false
        if (bills != null && bills.isEmpty()) {
            favoriteItemView.dataList = emptyList()
        } else if (bills != null) {
            favoriteItemView.dataList = bills.map { CardItem.BillItem(it) }
        }

    }


    /**
     * Only ever makes the card visible; an empty list clears the data but leaves the card's
     * visibility unchanged.
     */
    override fun showRecentTransactions(list: List<Transaction>) {
        mSwipeRefreshLayout.isRefreshing = false
        if (list.isNotEmpty()) recentlyItemCard.setVisible()
        recentlyItemCard.dataList = list.map { CardItem.RecentItem(it) }
    }


    /**
     * Unlike showBills, this rechecks the empty state right away after replacing the top card's
     * data.
     */
    override fun showShortcuts(shortcuts: List<Transaction>) {
        mSwipeRefreshLayout.isRefreshing = false
        favoriteItemView.dataList = shortcuts.map { CardItem.FavoriteItem(it) }
        updateEmptyState()
    }

    fun reloadItems() {
        // A page not shown yet has no presenter; it loads its items once it is shown.
        if (::mPresenter.isInitialized) mPresenter.reload()
    }

    /**
     * The scroll view and the empty panel are always set opposite to each other. For example, with
     * 0 recent items and 2 favorites, the scroll view shows and the empty panel hides; with 0 and
     * 0, only the empty panel shows.
     */
    fun updateEmptyState() {
        nestedScrollView.setVisibleIf(!(recentlyItemCard.mDataList.isEmpty() && favoriteItemView.mDataList.isEmpty()))
        emptyState.setVisibleIf(recentlyItemCard.mDataList.isEmpty() && favoriteItemView.mDataList.isEmpty())
    }

    /**
     * Inner class so bindContent can read favoriteItemView.myItem; it must therefore be built
     * after that field is set, which onCreateView does.
     */
    internal inner class EmptyStateLayout(context: Context) : LinearLayout(context) {
        val ivEmptyState: ImageView
        val tvEmptyStateTitle: TextView
        val tvEmptyStateDescription: TextView

        /**
         * Builds a centered vertical stack of image, title and description. Its content is bound
         * in init, so it matches the MyItem at the moment it is created.
         */
        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            ivEmptyState = ImageView(context).apply {
                adjustViewBounds = true
            }
            tvEmptyStateTitle = TextView(context).apply {
                typeface = FontUtils.getRegularFont(context)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textColor = ContextCompat.getColor(context, R.color.colorTitle)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER
            }
            tvEmptyStateDescription = TextView(context).apply {
                typeface = FontUtils.getBoldFont(context)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textColor = ContextCompat.getColor(context, R.color.colorText)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER
                setPadding(4.dpToPx, 4.dpToPx, 4.dpToPx, 4.dpToPx)
            }

            addView(
                ivEmptyState, LayoutParamsBuilder.linearParamsWithGravity(
                    LayoutParamsBuilder.wrapContent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.CENTER, left = 16, right = 16
                )
            )
            addView(
                tvEmptyStateTitle, LayoutParamsBuilder.linearParamsWithGravity(
                    LayoutParamsBuilder.wrapContent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.CENTER, top = 20
                )
            )
            addView(
                tvEmptyStateDescription, LayoutParamsBuilder.linearParamsWithGravity(
                    LayoutParamsBuilder.wrapContent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.CENTER_HORIZONTAL, top = 8
                )
            )
            // Runs inside init, so the panel already carries the right image and texts when
            // onCreateView adds it (hidden).
            bindContent()
        }

        /**
         * Takes the image, title and optional description from the MyItem. An emptyStateDes of -1
         * means no description: the text becomes empty and that view is set to gone.
         */
        fun bindContent() {
            favoriteItemView.myItem.run {
                ivEmptyState.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        emptyStateDrawable
                    )
                )
                tvEmptyStateDescription.text =
                    if (emptyStateDes != -1) context.getString(emptyStateDes) else ""
                if (tvEmptyStateDescription.text.isEmpty()) tvEmptyStateDescription.setGone()
                tvEmptyStateTitle.text = context.getString(emptyStateTitle)
            }
        }

    }

    /**
     * Maps the bill's type code to an inquiry screen and its "page" extra: water 2, electricity 1
     * and gas 0 on the utility screen; mobile 0 and landline 1 on the phone screen. Phone bills
     * also pass the number, or an empty string when details are missing. Ticket bills and any
     * unmatched type open nothing.
     */
    private fun startBillPayment(bill: IncomeView) {
        when (bill.billType) {
            BillCategory.WATER.value -> {
                startActivity(
                    intentFor<BillUtilityActivity>().putExtra(
                        "page",
                        "2"
                    )
                )
            }
            BillCategory.ELECTRICITY.value -> {
                startActivity(
                    intentFor<BillUtilityActivity>()
                        .putExtra("page", "1")
                )
            }
            BillCategory.GAS.value -> {
                startActivity(
                    intentFor<BillUtilityActivity>()
                        .putExtra("page", "0")
                )
            }
            BillCategory.MOBILE.value -> {
                startActivity(
                    intentFor<BillPhoneActivity>().putExtra(
                        "page",
                        "0"
                    ).putExtra("phone", bill.details?.mobile?.number ?: "")
                )
            }
            BillCategory.LANDLINE.value -> {
                startActivity(
                    intentFor<BillPhoneActivity>().putExtra(
                        "page",
                        "1"
                    ).putExtra(
                        "phone", bill.details?.landline?.number ?: ""
                    )
                )
            }
            BillCategory.TICKET.value -> {
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment, so it is kept across configuration changes for
     * this fragment only.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transactionViewModel = ViewModelProvider(this).get(TransactionViewModel::class.java)
    }

    /**
     * Builds FrameLayout > SwipeRefreshLayout > RelativeLayout, holding a NestedScrollView (cards
     * in a vertical layout) and the centered empty panel. Both start GONE until updateEmptyState
     * picks one. myItem and favoriteItemView are set inside the swipe block first, because
     * EmptyStateLayout and later steps read them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootLayout = FrameLayout(requireContext())
        val swipeLayout = SwipeRefreshLayout(requireContext()).apply {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            favoriteItemView = MyItemsCardView(requireContext(), {
                updateEmptyState()
            })
            myItem = arguments?.getSerializable("MY_ITEM") as MyItem
            favoriteItemView.myItem = myItem
            favoriteItemView.myItemType = MyItemType.FAVORITE
            mSwipeRefreshLayout = this
            id = View.generateViewId()
            setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimaryBlue,
                R.color.colorCharity
            )
            // Pull-to-refresh keeps the spinner on and asks the presenter for fresh data; a show
            // callback clears it.
            setOnRefreshListener {
                isRefreshing = true
                mPresenter.refresh()
            }
        }
        emptyState = EmptyStateLayout(requireContext()).apply {
            visibility = View.GONE
        }
        nestedScrollView = NestedScrollView(requireContext()).apply {
            visibility = View.GONE
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGrey50))
            val linearLayout: ViewGroup = VerticalLinearLayout(requireContext())
            favoriteItemView.apply {
                // Each removal is confirmed in a sheet first. A favorite goes to removeFavorite
                // with a loading indicator, and a bill goes to removeBill by its billId with the
                // refresh spinner on.
                setOnRemoveRequested { item ->
                    when (item) {
                        is CardItem.FavoriteItem -> DoneSheetBuilder(requireContext())
                            .setDescription(getString2(R.string.transaction_remove_favorite_shortcut_confirmation))
                            .setButtonText(R.string.common_delete)
                            .onButtonClick(object : DoneSheetBuilder.OnButtonClickListener {
                                override fun onClick() {
                                    mPresenter.removeFavorite(item)
                                    showLoading()
                                }
                            }).show()
                        is CardItem.BillItem -> DoneSheetBuilder(requireContext())
                            .setDescription(getString2(R.string.bill_remove_favorite_shortcut_confirmation))
                            .setButtonText(R.string.bill_remove_favorite_bill)
                            .onButtonClick(object : DoneSheetBuilder.OnButtonClickListener {
                                override fun onClick() {
                                    mPresenter.removeBill(item.bill.billId)
                                    mSwipeRefreshLayout.isRefreshing = true
                                }
                            }).show()
                    }
                }
                // Favorites run their transaction's primary action and bills open the matching
                // inquiry screen; other item kinds are ignored.
                setOnItemSelected { item ->
                    when (item) {
                        is CardItem.FavoriteItem -> onPrimaryAction(item.transaction)
                        is CardItem.BillItem -> startBillPayment(item.bill)
                        else -> null
                    }
                }
                // Only the bills page acts on "add": it opens AddBillActivity for a result, and
                // onActivityResult reloads on success.
                setOnAddClicked {
                    when (this.myItem) {
                        MyItem.MY_BILLS -> {
                            // 10001 is the request code handled in onActivityResult
                            this@MyItemsFragment.startActivityForResult(
                                intentFor<AddBillActivity>(),
                                10001
                            )
                        }
                        else -> {
                        }
                    }
                }
                // The header listener is set only for MY_CHARGES; on other pages a header click
                // has no handler from here.
                if (this.myItem == MyItem.MY_CHARGES) {
                    setOnHeaderClicked {
                        mPresenter.loadCharges()
                    }
                }
            }
            // The MY_CARDS page leaves the favorites card out of the layout, so only the recent
            // card shows there.
            when (myItem) {
                MyItem.MY_CARDS -> Unit
                else -> linearLayout.addView(
                    favoriteItemView, LayoutParamsBuilder.linearParamsWithFloatMargins(
                        LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent,
                        12f, 16f, 12f, 8f
                    )
                )
            }

            // The constructor callback rechecks the empty state whenever this card asks for it, in
            // the same way as the top card's.
            recentlyItemCard = MyItemsCardView(requireContext(), {
                updateEmptyState()
            }).apply {
                this.myItem = this@MyItemsFragment.myItem
                if (this.myItem != MyItem.MY_CARDS) setGone()
                myItemType = MyItemType.RECENT
                setOnItemSelected { item ->
                    when (item) {
                        is CardItem.RecentItem -> showTransactionDetail(
                            item.transaction
                        )
                        else -> null
                    }
                }
                // Passes this card's MyItem on so the full recent-payments list is filtered to the
                // same kind of item.
                setOnViewAllClicked {
                    startActivity(
                        intentFor<RecentPaymentActivity>().putExtra(
                            "MY_ITEM",
                            this.myItem
                        )
                    )
                }
            }
            linearLayout.addView(
                recentlyItemCard, LayoutParamsBuilder.linearParamsWithFloatMargins(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent,
                    12f, 12f, 12f, 24f
                )
            )
            addView(
                linearLayout,
                LayoutParamsBuilder.linearParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent)
            )
        }
        val relativeLayout: ViewGroup = RelativeLayout(swipeLayout.context)
        relativeLayout.addView(
            nestedScrollView,
            LayoutParamsBuilder.relativeParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent)
        )
        // The empty panel shares the RelativeLayout with the scroll view and is centered with
        // margins; only one of the two is visible at a time.
        relativeLayout.addView(
            emptyState,
            LayoutParamsBuilder.relativeParamsAligned(
                LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent,
                16, 8, 16, 8,
                RelativeLayout.CENTER_IN_PARENT
            )
        )
        swipeLayout.addView(
            relativeLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        rootLayout.addView(
            swipeLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        when (myItem) {
            MyItem.MY_CARDS -> Unit
            MyItem.MY_BILLS -> Unit
            else -> Unit
        }
        rootLayout.layoutParams =
            LayoutParamsBuilder.frameParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent)
        return rootLayout
    }


    /**
     * Only a successful return from AddBillActivity (request code 10001) shows the spinner and
     * asks the presenter to reload; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A bill was added: reload the list
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            mSwipeRefreshLayout.isRefreshing = true
            mPresenter.refreshAfterPayment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Detaches the presenter before the view tree is destroyed, matching attachView in
     * onViewReady.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }


}
