/*
 * Builds the wallet screen as a vertical stack of an app bar, a thin divider and a
 * swipe-to-refresh container that holds a credit card view. onCreate attaches the presenter, asks
 * for user info and page 0 of credit transactions, and the presenter answers through onUserLoaded,
 * onCreditListLoaded and onCreditPageLoaded. Those callbacks fill the card view. showLoading and
 * hideLoading drive the refresh spinner on the UI thread, so swipeRefreshLayout must exist before
 * the first showLoading call.
 */
package ir.mimelin.android.ui.wallet.wallet.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dagger.hilt.android.AndroidEntryPoint
import app.shop.ui.CreditCardView
import app.shop.ui.CreditCardViewFactory
import `in`.AppBarFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import ir.mimelin.android.widget.CreditTransferBottomSheet
import ir.mimelin.android.widget.DividerView
import oq.ViewFactory
import sd.IncomeResponse
import sd.User
import wm.WalletMvpPresenter
import xm.WalletView
import java.util.ArrayList
import javax.inject.Inject

@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
class WalletActivity : Hilt_WalletActivity(), WalletView {

    companion object {
        /**
         * The same key is read both as an intent extra and as a query parameter of the launching
         * URI.
         */
        private const val ARG_IS_SHOP_SECTION = "isShopSection"
    }

    lateinit var ui: CreditCardView

    @Inject
    lateinit var mPresenter: WalletMvpPresenter<WalletView>

    /**
     * Set to true by onCreditPageLoaded and never set back to false in this class; showBankPicker
     * receives its value at the moment of the call.
     */
    private var isLastPage: Boolean = false

    private var balance: Int = 0
    private lateinit var creditTransferSheet: CreditTransferBottomSheet
    private lateinit var addCreditSheet: AddCreditBottomSheet
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var transaction: Transaction? = Transaction()

    /**
     * The paging lambdas read this field when they run, so they use its value at that time rather
     * than at creation.
     */
    private var filterType: String = "credit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before showLoading at the end of setup, because startRefreshing reads this
        // lateinit property.
        swipeRefreshLayout = SwipeRefreshLayout(this)
        mPresenter.onAttach(this)
        attachPaymentPresenter(mPresenter)

        ui = CreditCardViewFactory.create(this)
        // Shop mode is turned on if either the extra or the URI query parameter is true; neither
        // path turns it off.
        val isShopSection = intent.getBooleanExtra(ARG_IS_SHOP_SECTION, false)
        if (isShopSection) ui.setShopSection(isShopSection)
        intent?.data?.let {
            if (it.getBooleanQueryParameter(ARG_IS_SHOP_SECTION, false)) ui.setShopSection(true)
        }

        showLoading()
        mPresenter.getUserInfo()
        mPresenter.getCreditTransactions(0, "credit")

        val layout = LinearLayout(ViewFactory.wrapContext(this, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            addView(
                AppBarFactory.create(this@WalletActivity, R.string.page_title_wallet).root,
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
            // Converts 1dp to pixels, for example 2 px at density 2.0.
            addView(
                DividerView(context),
                LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    (1 * context.resources.displayMetrics.density).toInt()
                )
            )

            swipeRefreshLayout.addView(
                ui.root,
                LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    // Converts a 16dp top margin to pixels, for example 48 px at density 3.0.
                    topMargin = (16 * swipeRefreshLayout.context.resources.displayMetrics.density).toInt()
                }
            )
            addView(swipeRefreshLayout, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        setContentView(layout)

        // The paging callback forwards the requested page number together with the current
        // filterType.
        ui.showBankPicker(this, { page -> mPresenter.getCreditTransactions(page, filterType) }, isLastPage)
        creditTransferSheet = CreditTransferBottomSheet(this)
        addCreditSheet = AddCreditBottomSheet(this)

        // Closing the card view opens the charge dialog with a fixed amount string.
        ui.setOnCloseListener { showChargeDialog("10000") }
        // A pull reloads user info and page 0, then rebinds the picker with the current
        // isLastPage.
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.getUserInfo()
            mPresenter.getCreditTransactions(0, "credit")
            ui.showBankPicker(this, { page -> mPresenter.getCreditTransactions(page, filterType) }, isLastPage)
        }
    }

    private fun startRefreshing() {
        // Any exception raised while posting to the UI thread is swallowed, so a failed spinner
        // update does not crash the screen.
        try {
            this.runOnUiThread {
                swipeRefreshLayout.isRefreshing = true
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun stopRefreshing() {
        try {
            this.runOnUiThread {
                swipeRefreshLayout.isRefreshing = false
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    override fun onUserLoaded(user: User) {
        // Caches the balance as well as showing it on the card; missing name or phone fall back to
        // empty strings.
        balance = user.wallet.balance
        var lastPayedPlateName = user.fullName ?: ""
        var lastPayedPlateNumber = user.phoneNumber ?: ""
        ui.showCardInfo(lastPayedPlateName, lastPayedPlateNumber, user.wallet.balance.toString())
    }

    override fun onCreditListLoaded(response: ArrayList<IncomeResponse>) {
        ui.showCreditList(response)
    }

    override fun onCreditPageLoaded(data: ArrayList<IncomeResponse>) {
        // an empty or partial page means there is nothing more to load
        if (data.size == 0) isLastPage = true else if (data.size % 10 != 0) isLastPage = true
        ui.updateCreditList(data)
    }

    override fun showLoading() {
        startRefreshing()
    }

    override fun hideLoading() {
        stopRefreshing()
    }
}
