/*
 * Builds a mobile top-up screen entirely in code: an app bar, a scrolling column of recent
 * transactions, a divider, a title, a two-option toggle, a non-swipeable two-page pager and a
 * floating profit button. The injected presenter loads transactions and calls back into
 * showTransactions, which keeps only entries matching the requested direct-or-code mode. Each
 * toggle click flips the pager page, refreshes the profit button, shows five loading placeholders
 * and reloads for the new mode. Returning from the recent-payment screen with a removal flag
 * triggers the same placeholder-and-reload path. The presenter must be attached before the first
 * load, and the lateinit views must exist before any callback uses them.
 */
package ir.mimelin.android.ui.evrato.phone.mobile

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import analytics.FontUtils
import analytics.ResourceUtils
import analytics.setVisibleIf
import app.appbar.AppBarFactory
import app.appbar.CurrencyFormCreator
import app.appbar.ExtendedToolbarContract
import app.inquiry.ChargePagerAdapter
import app.inquiry.LayoutParamsBuilder
import app.shop.ui.TransactionListFactory
import app.shop.ui.TransactionListView
import colors.ColorResolver
import dagger.hilt.android.AndroidEntryPoint
import intents.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.myItems.recentPayment.view.RecentPaymentActivity
import ir.mimelin.android.ui.evrato.phone.mobile.code.view.ChargeCodeFragment
import ir.mimelin.android.ui.evrato.phone.mobile.direct.view.DirectChargeFragment
import ir.mimelin.android.widget.CustomToggleView
import javax.inject.Inject
import mobilecharge.MobileChargeView
import profit.ProfitCalculator
import transaction.list.TransactionListPresenterContract
import viewstyle.ViewBackgrounds
import viewstyle.ViewStyler

/**
 * Implements MobileChargeView so the presenter can push filtered transaction lists back into this
 * activity.
 */
@AndroidEntryPoint(BaseActivity::class)
class MobileChargeActivity : Hilt_MobileChargeActivity(), MobileChargeView {

    /**
     * Its current page decides the mode everywhere: page 0 is treated as direct charge and page 1
     * as charge code.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var mAdapter: ChargePagerAdapter
    /**
     * Overlay that shows the markup or profit for the active tab; its form callback forwards the
     * value to the presenter's applyMarkup.
     */
    private lateinit var profitFloatingActionButtonUi: ExtendedToolbarContract
    private lateinit var transactionLayout: TransactionListView
    /**
     * Shown only while the filtered transaction list is non-empty.
     */
    private lateinit var dashedLine: View

    @Inject
    lateinit var mPresenter: TransactionListPresenterContract<MobileChargeView>

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        onRecentPaymentResult(result)
    }

    /**
     * Ignores cancelled or null results; it reloads only when the returned intent carries
     * hasRemovedData set to true.
     */
    private fun onRecentPaymentResult(result: ActivityResult?) {
        if (result == null || result.resultCode != Activity.RESULT_OK) return
        if (result.data?.hasExtra("hasRemovedData") == true && result.data?.getBooleanExtra(
                "hasRemovedData",
                false
            ) == true
        ) {
            showPlaceholderTransactions()
            // Reloads for the mode of the page currently shown, so the list matches the visible
            // tab.
            mPresenter.loadTransactions(viewPager.currentItem == 0)
        }
    }

    private fun setDirect(isDirect: Boolean) {
        mPresenter.loadTransactions(isDirect)
    }

    /**
     * attachView runs before the first load so the presenter has a view to deliver results to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        setDirect(true)

        profitFloatingActionButtonUi = CurrencyFormCreator.create(this) {
            mPresenter.applyMarkup(it)
        }

        FrameLayout(this).apply {

            ViewStyler.setBackgroundColorRes(this, R.color.colorBackground)
            // Forces left-to-right layout for this tree whatever the device locale is.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            layoutParams = LinearLayout.LayoutParams(
                LayoutParamsBuilder.getMatchParent(), LayoutParamsBuilder.getMatchParent()
            )

            viewPager = ViewPager2(this@MobileChargeActivity).also { view ->
                mAdapter = ChargePagerAdapter(supportFragmentManager, lifecycle)
                mAdapter.also { adapter -> view.adapter = adapter }
                view.currentItem = 1
                // Swiping is disabled, so pages change only through the toggle listener below.
                view.isUserInputEnabled = false
            }

            transactionLayout = TransactionListFactory.create(
                this@MobileChargeActivity,
                { view, data ->
                    when (view.id) {
                        // Only the item's more button is handled; other clicked view ids fall
                        // through silently.
                        R.id.iv_item_payment_more -> if (data != null) {
                            val request = data.info?.topUp?.createRequest()
                            // The request built from the transaction's top-up info is given the
                            // transaction's own price; a missing info or topUp leaves the request
                            // null, and that null is still passed on.
                            request?.priceRial = data.priceRial
                            mPresenter.topUpMobile(request)
                        }
                    }
                },
                {
                    // Opens the recent-payment list filtered to top-ups; topUp_type is true when
                    // page 0 (direct) is showing, and the result returns through
                    // onRecentPaymentResult.
                    activityResultLauncher.launch(
                        IntentFactory.createIntent(
                            this@MobileChargeActivity,
                            RecentPaymentActivity::class.java,
                            emptyArray()
                        )
                            .putExtra("transaction_type", "topUp")
                            .putExtra("topUp_type", viewPager.currentItem == 0)
                    )
                }
            )

            val contentLayout = LinearLayout(context).apply {
                id = View.NO_ID
                orientation = LinearLayout.VERTICAL
            }
            contentLayout.addView(
                AppBarFactory.createAppBar(this@MobileChargeActivity, R.string.title_charge_mobile_credit).root,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            val scrollView = ScrollView(this@MobileChargeActivity).apply {
                isVerticalScrollBarEnabled = false
            }

            val listLayout = LinearLayout(scrollView.context).apply {
                id = View.NO_ID
                orientation = LinearLayout.VERTICAL
            }

            listLayout.addView(
                transactionLayout.root,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            dashedLine = View(listLayout.context).apply {
                id = View.NO_ID
                ViewBackgrounds.setBackgroundRes(this, R.drawable.dashed_line)
            }
            // Converts 1 dp to pixels with truncation, for example density 2.0 gives 2 px and
            // density 1.5 gives 1 px; the 16 dp margins below give 24 px at 1.5.
            val lineHeight = (1 * listLayout.context.resources.displayMetrics.density).toInt()
            listLayout.addView(
                dashedLine,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    lineHeight
                ).apply {
                    topMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                    leftMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                    rightMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                }
            )

            val titleView = TextView(listLayout.context).apply {
                id = View.NO_ID
                text = getString(R.string.last_mobile_charge_transactions)
                typeface = FontUtils.getTypeface(this@MobileChargeActivity)
                setTextColor(ColorResolver.getColor(context, R.color.textColorTitle))
                textSize = 12f
            }
            listLayout.addView(
                titleView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                    leftMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                    rightMargin = (16 * listLayout.context.resources.displayMetrics.density).toInt()
                    // END gravity places the title at the trailing side of the vertical list,
                    // which is the right edge here because the root is forced LTR.
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            )

            val toggleView = CustomToggleView(
                listLayout.context,
                R.color.toggleActiveColor,
                R.color.toggleInactiveColor
            ).apply {
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    setMargins(
                        ResourceUtils.dpToPx(36),
                        ResourceUtils.dpToPx(18),
                        ResourceUtils.dpToPx(36),
                        ResourceUtils.dpToPx(0)
                    )
                }

                setRightIcon(R.drawable.ic_topup_tab_normal_bg)
                setLeftIcon(R.drawable.ic_charge_code_tab_item_bg)
                setRightTitle(getString(R.string.direct_charging))
                setLeftTitle(getString(R.string.charging_code_))
                // The steps run in this order on purpose: the page flips first, because
                // updateProfitButton and setDirect both read currentItem, and placeholders are
                // shown before the reload so old rows are not visible while loading.
                setOnItemClickListener {
                    val current = viewPager.currentItem
                    viewPager.currentItem = if (current == 0) 1 else 0
                    updateProfitButton()
                    showPlaceholderTransactions()
                    setDirect(viewPager.currentItem == 0)
                }
            }
            listLayout.addView(toggleView)

            listLayout.addView(
                viewPager,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    // Sets a 12 dp gap between the toggle and the pager, for example 24 px at
                    // density 2.0.
                    topMargin = (12 * listLayout.context.resources.displayMetrics.density).toInt()
                }
            )

            scrollView.addView(
                listLayout,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )
            contentLayout.addView(
                scrollView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            addView(
                contentLayout,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )

            // Added last to the root FrameLayout so the profit button draws above the scrolling
            // content, pinned to the bottom-start corner.
            addView(
                profitFloatingActionButtonUi.root,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    leftMargin = (16 * context.resources.displayMetrics.density).toInt()
                    rightMargin = (16 * context.resources.displayMetrics.density).toInt()
                    bottomMargin = (24 * context.resources.displayMetrics.density).toInt()
                }
            )

        }.also(::setContentView)

        // Runs after setContentView because it reads viewPager and the profit overlay, which are
        // assigned while the tree is built.
        updateProfitButton()
        showPlaceholderTransactions()

        // The order of insertion fixes the page indices: the direct fragment becomes page 0 and
        // the code fragment page 1, which matches the checks made on currentItem.
        mAdapter.addFragment(DirectChargeFragment(), "directChargeFragment")
        mAdapter.addFragment(ChargeCodeFragment(), "chargeCodeFragment")
    }

    /**
     * Returns without touching the button when the presenter has no profits. Otherwise it picks
     * the profit for the current page and sets the displayed amount only when ProfitCalculator
     * yields a value.
     */
    fun updateProfitButton() {
        val profits = mPresenter.getGeneralProfits() ?: return
        // page 1 is the charge code tab, page 0 the direct charge tab
        val mobileProfit =
            if (viewPager.currentItem == 1) profits.chargeCodeProfit else profits.directChargeProfit
        mobileProfit?.also {
            val finalPrice = ProfitCalculator.calculate(it, profits.baseline?.amount)
            finalPrice?.let { finalPrice ->
                profitFloatingActionButtonUi.setProfit(
                    finalPrice.toInt().toLong(),
                    true,
                    it.extra?.showRatio ?: false,
                    it.extra?.amount ?: 0
                )
            }
        }
        // Runs even when the selected profit is null, which clears the markup key to null for that
        // tab.
        profitFloatingActionButtonUi.setMarkUpKey(mobileProfit?.markupKey)
    }

    /**
     * Filters by mode, for example a list holding one direct top-up, one code top-up and one entry
     * without info, requested with isDirect true, keeps only the first entry.
     */
    override fun showTransactions(list: List<Transaction>, isDirect: Boolean) {
        val resultantList = mutableListOf<Transaction>()
        list.forEach { transaction ->
            val topUpInfo = transaction.info
            val topUp = topUpInfo?.topUp
            if (topUpInfo == null || topUp == null) return@forEach
            if (topUp.isDirect == isDirect) {
                resultantList.add(transaction)
            }
        }
        // Clears the loading flag so the rows render as real data instead of placeholders.
        resultantList.forEach { it.loading = false }
        dashedLine setVisibleIf resultantList.isNotEmpty()
        transactionLayout.submitTransactions(resultantList)
    }

    /**
     * Five loading rows fill the list while a request is in flight, and showTransactions replaces
     * them when results arrive.
     */
    private fun showPlaceholderTransactions() = transactionLayout.submitTransactions(
        listOf(
            Transaction(loading = true),
            Transaction(loading = true),
            Transaction(loading = true),
            Transaction(loading = true),
            Transaction(loading = true)
        )
    )

    companion object

}
