/*
 * Shows a user's income screen: total and withdrawable income, today's profit, recent profits and
 * a promo banner, with actions to withdraw, open recent income or convert profit to credit. Data
 * arrive as flows from an activity-scoped view model. Each setter cancels its previous collector
 * Job and starts a new one in lifecycleScope, writing into the binding and into the userCredit and
 * minTransferCredit fields that the convert button reads. Amounts from the view model are divided
 * by ten before display, and the amount sent for conversion is scaled back up by appending a zero.
 * A presenter attached in onViewCreated and detached in onDestroyView feeds loading state and
 * guide markups back through IncomeView.
 */
package ir.mimelin.android.ui.income.tabs.earn_income.self.view

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.loadImageWithCallback
import analytics.setVisible
import dagger.hilt.android.AndroidEntryPoint
import markup.ApiResponse
import gp.DimensionUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo.UserIncomeInfoActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import ir.mimelin.android.widget.ConvertToCreditBottomSheet
import javax.inject.Inject
import jp.IntentFactory
import kg.IncomeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import qf.IncomeIntent
import ue.BasePresenter
import app.di.earnincome.CreditInfoBottomSheet
import app.di.earnincome.IncomeView
import we.IncomeListAdapter
import app.binding.EarnIncomeBinding

/**
 * Hilt entry point whose injected presenter drives IncomeView callbacks; setUp must run after
 * onCreateView, because it and every collector write through mBinding.
 */
@AndroidEntryPoint(BaseFragment::class)
class EarnIncomeFragment : Hilt_EarnIncomeFragment(), IncomeView {

    companion object {
        fun newInstance() = EarnIncomeFragment()
    }

    private lateinit var mBinding: EarnIncomeBinding
    private var userCreditJob: Job? = null
    private var minTransferCreditJob: Job? = null
    /**
     * Raw minimum-transfer string as last received, before the divide-by-ten applied to
     * minTransferCredit.
     */
    private var withdrawalValue: String? = null
    /**
     * Collector jobs are kept so that each setter can cancel its previous collector before
     * starting a new one, and so that onDestroyView can stop them.
     */
    private var incomeBannerJob: Job? = null
    private var incomeBannerListJob: Job? = null
    private var latestProfitListJob: Job? = null

    @Inject
    lateinit var mPresenter: BasePresenter<IncomeView>
    private lateinit var convertToCreditBottomSheet: ConvertToCreditBottomSheet
    private lateinit var creditInfoBottomSheet: CreditInfoBottomSheet
    /**
     * Both values stay null until their flows emit; the convert click does nothing while either is
     * null.
     */
    private var minTransferCredit: Int? = null
    /**
     * Holds withdrawableIncome divided by ten for income-active users, otherwise the wallet credit
     * unscaled.
     */
    private var userCredit: Int? = null
    private val markups = ArrayList<ApiResponse.FineItem>()
    private val markups2 = ArrayList<ApiResponse.FineItem>()
    /**
     * Activity-scoped, so the same view model instance and its flows are shared with the hosting
     * activity.
     */
    private val mainViewModel: IncomeViewModel by activityViewModels<MainViewModel>()

    /**
     * Restarts the profit-list, banner and today-profit collectors; setUserCredit is not restarted
     * here, so its collector keeps running from setUp.
     */
    private fun refreshAll() {
        mainViewModel.refresh()
        setLatestProfitList()
        getIncomeBanner()
        setTodayProfit()
    }

    @Keep
    enum class RoleState(val state: String, val order: Int) {
        NORMAL(state = "normal", order = 0),
        ACTIVE(state = "active", order = 1),
        PROFESSIONAL(state = "professional", order = 2),
        BUSINESS(state = "business", order = 3);

        companion object {
            /**
             * Matching is exact and case-sensitive, so any unknown string (including "Business")
             * maps to NORMAL.
             */
            fun fromState(state: String): RoleState {
                return when (state) {
                    "business" -> BUSINESS
                    "professional" -> PROFESSIONAL
                    "active" -> ACTIVE
                    else -> NORMAL
                }
            }
        }
    }

    /**
     * Wires refresh and click listeners, sends the initial load intents and starts the data
     * collectors; the conversion sheet is created before setupConvertToCredit, which reads that
     * lateinit field.
     */
    override fun setUp(view: View) {
        mBinding.swipeRefresh?.setColorSchemeResources(
            R.color.colorCTA,
            R.color.colorPrimary,
            R.color.colorSecondary
        )
        mBinding.swipeRefresh?.setOnRefreshListener {
            refreshAll()
        }
        mPresenter.loadData()
        registerPresenter(mPresenter)

        convertToCreditBottomSheet = ConvertToCreditBottomSheet(requireContext())
        // Each send runs in its own coroutine, so one suspended send does not hold back the
        // others.
        lifecycleScope.launchWhenCreated { mainViewModel.intentChannel().send(IncomeIntent.LoadMarkups) }

        lifecycleScope.launchWhenCreated {
            mainViewModel.intentChannel().send(IncomeIntent.LoadCardNumber)
        }

        lifecycleScope.launchWhenCreated {
            mainViewModel.intentChannel().send(IncomeIntent.LoadPreferences)
        }

        lifecycleScope.launchWhenCreated {
            mainViewModel.intentChannel().send(IncomeIntent.LoadUserRole)
        }

        setUserCredit()
        setLatestProfitList()
        getIncomeBanner()
        setTodayProfit()

        // Default banner click opens the guide sheet; getIncomeBanner replaces this listener once
        // a banner with a picture arrives.
        mBinding.ivBanner.setOnClickListener(::onGuideClick)
        mBinding.btnWithdraw.setOnClickListener(::onWithdrawClick)
        mBinding.btnRecentIncome.setOnClickListener(::onRecentIncomeClick)

        mPresenter.loadData()

        mBinding.btnConvertToCredit.setCompoundDrawablesWithIntrinsicBounds(
            createCreditDrawable(R.color.colorAccent),
            null,
            null,
            null
        )

        mBinding.btnWithdraw.setCompoundDrawablesWithIntrinsicBounds(
            createCreditDrawable(R.color.colorSecondary),
            null,
            null,
            null
        )


        setupConvertToCredit()

    }

    private fun onGuideClick(view: View) {
        showGuideSheet()
    }

    private fun onWithdrawClick(view: View) {
        startActivity(
            IntentFactory.createIntent(requireActivity(), WithdrawalActivity::class.java, emptyArray())
        )
    }

    private fun onRecentIncomeClick(view: View) {
        openUserIncomeInfo(UserIncomeInfoActivity.Type.RECENTLY_INCOME)
    }

    override fun hideLoading() {
        mBinding.swipeRefresh?.isRefreshing = false
    }

    override fun showLoading() {
        mBinding.swipeRefresh?.isRefreshing = true
    }

    /**
     * Replaces rather than appends, so a repeated callback does not duplicate guide items.
     */
    override fun setMarkups(markups: ArrayList<ApiResponse.FineItem>) {
        this.markups.clear()
        this.markups.addAll(markups)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; mBinding must be set here because setUp and all collectors
        // read it.
        mBinding = EarnIncomeBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * Collectors are cancelled before the presenter detaches, so no pending emission writes to the
     * destroyed view.
     */
    override fun onDestroyView() {
        userCreditJob?.cancel()
        minTransferCreditJob?.cancel()
        incomeBannerJob?.cancel()
        incomeBannerListJob?.cancel()
        latestProfitListJob?.cancel()
        mPresenter.onDetach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.onAttach(this)
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * The convert listener closes the sheet, builds a profit-to-credit transaction and records it
     * as pending before handing it to the payment listener; if paymentListener() returns null, the
     * pending transaction is still set but nothing is sent.
     */
    fun setupConvertToCredit() {
        convertToCreditBottomSheet.setOnConvertListener { price ->
            hideKeyboard()
            convertToCreditBottomSheet.close()
            val transaction = TransactionRequest().apply {
                // Appending "0" multiplies the entered amount by ten as a string, the inverse of
                // the divide-by-ten used for display: "500" becomes "5000".
                setAmount("${price}0")
                setType(TransactionRequest.Type.PROFITTOCREDIT)
            }

            setPendingTransaction(transaction)
            paymentListener()?.transferCard(transaction)
        }

        convertToCreditBottomSheet.setActionDoneListener {
            hideKeyboard()
        }

        mBinding.btnConvertToCredit.setOnClickListener(::onConvertToCreditClick)
    }

    /**
     * Chooses between an explanatory sheet and the conversion sheet. With credit 3000 and minimum
     * 5000, the info sheet is shown; with credit 6000, the conversion sheet opens. A fresh info
     * sheet is created on every click.
     */
    private fun onConvertToCreditClick(view: View) {
        val credit = userCredit ?: return
        val minCredit = minTransferCredit ?: return

        if (credit < minCredit) {
            creditInfoBottomSheet = CreditInfoBottomSheet()
            creditInfoBottomSheet.setOnCloseClickListener {
                creditInfoBottomSheet.dismiss()
            }
            creditInfoBottomSheet.setMinimumCredit(minCredit)
            creditInfoBottomSheet.setCurrentCredit(credit.toString())
            creditInfoBottomSheet.show(parentFragmentManager, "credit transfer info")
        } else {
            convertToCreditBottomSheet.open()
        }
    }

    /**
     * Runs two collectors: one shows the first banner and arms its click, the other shows the
     * markup result that the click requested.
     */
    fun getIncomeBanner() {
        // Shared by both collectors: the banner whose markup is requested on click
        var incomeBanner: Element? = null
        incomeBannerJob?.cancel()
        incomeBannerJob = lifecycleScope.launchWhenCreated {
            // collectLatest drops work for an older emission when a new one arrives, so the banner
            // always reflects the latest response.
            mainViewModel.incomeBanner().collectLatest { response ->
                incomeBanner = if (!response?.elements.isNullOrEmpty()) {
                    response!!.elements.first()
                } else {
                    null
                }

                // Without a picture URL the banner is not made visible, and the click listener
                // from setUp stays in place.
                incomeBanner?.picture?.url?.let {
                    mBinding.ivBanner.setVisible()
                    mBinding.ivBanner.loadImageWithCallback(it, R.drawable.ic_image_placeholder,)
                    mBinding.ivBanner.setOnClickListener {
                        lifecycleScope.launchWhenCreated {
                            // An empty or null markup key makes the click a no-op, so no loading
                            // spinner is left running.
                            incomeBanner?.markupKey?.takeIf {s -> s.isNotEmpty() }?.also {key ->
                                showLoading()
                                mainViewModel.intentChannel().send(IncomeIntent.FetchMarkup(key))
                            }
                        }

                    }
                }
            }
        }

        incomeBannerListJob?.cancel()
        incomeBannerListJob = lifecycleScope.launchWhenCreated {
            // Loading is hidden for every result, but the sheet only opens for a non-empty list
            // whose key matches this banner's markup key; results for any other key are ignored.
            mainViewModel.markupResult().collectLatest { (key, list) ->
                hideLoading()
                if (list.isNotEmpty() && key == incomeBanner?.markupKey) {
                    MarkupBottomSheet(requireContext())
                        .title(incomeBanner?.title ?: "")
                        .buttonText(incomeBanner?.buttonText ?: getString(R.string.ok))
                        .onButtonClick { mainViewModel.onMarkupClosed() }
                        .onClose { mainViewModel.onMarkupClosed() }
                        .items(list)
                        .showSheet()
                }
            }
        }
    }

    /**
     * Converts the user's wallet into the displayed totals and into userCredit, which the convert
     * click and the conversion sheet read.
     */
    fun setUserCredit() {
        hideLoading()
        userCreditJob?.cancel()
        userCreditJob = lifecycleScope.launchWhenCreated {
            mainViewModel.user().collectLatest { user ->
                user?.also {
                    // For income-active users this also starts the minimum-transfer collector.
                    // Integer division truncates: withdrawableIncome 125005 gives 12500.
                    userCredit = if (it.isIncomeActive()) {
                        getMinTransferCredit()
                        it.wallet().withdrawableIncome() / 10
                    } else {
                        it.wallet().credit()
                    }
                }

                user?.wallet()?.also {
                    // A null totalIncome displays as 0.
                    val convertedCredit = PriceFormatter.formatPrice((it.totalIncome()?.div(10) ?: 0).toLong())
                    val formattedCurrentCredit = PriceFormatter.formatPrice(userCredit?.toLong())
                    mBinding.tvTotalIncome.text = PriceFormatter.buildAmountText(
                        convertedCredit + " ",
                        getString(R.string.toman),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        FontUtils.regularTypeface(requireContext()),
                        FontUtils.regularTypeface(requireContext()),
                        20.0f,
                        10.0f
                    )

                    mBinding.tvWithdrawalValue.text = PriceFormatter.buildAmountText(
                        formattedCurrentCredit + " ",
                        getString(R.string.toman),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        FontUtils.regularTypeface(requireContext()),
                        FontUtils.regularTypeface(requireContext()),
                        20.0f,
                        10.0f
                    )

                    // A null userCredit gives "0". The minimum is the view model's current value,
                    // or "0" if it has not arrived yet.
                    convertToCreditBottomSheet.setCurrentCredit(
                        if (userCredit?.toString()?.isNotEmpty() == true) userCredit.toString() else "0",
                        mainViewModel.minTransferCredit().value ?: "0"
                    )
                }
            }
        }
    }

    /**
     * Today's profit is divided by ten and any fraction is dropped by toLong: 45000 shows "4500".
     */
    fun setTodayProfit() {
        hideLoading()
        lifecycleScope.launchWhenCreated {
            mainViewModel.todayProfit().collectLatest {
                it?.also {
                    val convertedIncome = (it / 10).toLong().toString()

                    mBinding.tvTodayProfit.text = PriceFormatter.buildAmountText(
                        convertedIncome + " ",
                        getString(R.string.toman),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        ResourceUtils.getColorCompat(requireContext(), R.color.green),
                        FontUtils.regularTypeface(requireContext()),
                        FontUtils.boldTypeface(requireContext()),
                        20.0f,
                        10.0f
                    )
                }
            }
        }
    }

    /**
     * Minimum-transfer amounts only arrive for income-active users, so the convert button and
     * withdrawal fields stay in their layout state until then. A string that is not an integer
     * makes toInt throw.
     */
    private fun getMinTransferCredit() {
        minTransferCreditJob?.cancel()
        minTransferCreditJob = lifecycleScope.launchWhenCreated {
            mainViewModel.minTransferCredit().collectLatest {
                if (it != null) {
                    // The stored minimum is scaled to display units, "50000" becomes 5000, while
                    // the sheet and withdrawalValue keep the raw string.
                    minTransferCredit = it.toInt().div(10)
                    // The sheet learns the minimum here too, when it arrives after the credit.
                    convertToCreditBottomSheet.setCurrentCredit(userCredit?.toString() ?: "0", it)
                    mBinding.btnConvertToCredit.setVisible()
                    mBinding.tvWithdrawal.setVisible()
                    mBinding.tvWithdrawalValue.setVisible()
                    withdrawalValue = it
                }

            }
        }
    }

    /**
     * Every non-null emission builds a new layout manager and adapter. An empty list leaves the
     * section's visibility unchanged but still hides loading.
     */
    fun setLatestProfitList() {
        latestProfitListJob?.cancel()
        latestProfitListJob = lifecycleScope.launchWhenCreated {
            mainViewModel.latestProfits().collectLatest { list ->
                list?.also {
                    hideLoading()
                    if (it.isNotEmpty()) {
                        mBinding.layoutLatestProfit.visibility = View.VISIBLE
                        mBinding.rvLatestProfit.layoutManager = LinearLayoutManager(
                            requireContext(),
                            LinearLayoutManager.VERTICAL,
                            false
                        )
                        val adapter = IncomeListAdapter(it, requireContext(), true)
                        mBinding.rvLatestProfit.adapter = adapter
                        // Nested scrolling is disabled so that the list scrolls with its parent
                        // rather than on its own.
                        mBinding.rvLatestProfit.isNestedScrollingEnabled = false
                    }

                }
            }

        }
    }

    /**
     * Builds a rounded 24dp square in the given color with the scratch icon on top, inset 6dp on
     * each side, which leaves a 12dp icon.
     */
    @SuppressLint("ResourceType")
    fun createCreditDrawable(@DrawableRes color: Int): Drawable {
        val drawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(requireContext(), color))
            // The corner radius is 7dp, converted to pixels via screen density.
            cornerRadius = requireContext().resources.displayMetrics.density * 7f
            setSize(
                DimensionUtils.dpToPx(requireActivity(), 24),
                DimensionUtils.dpToPx(requireActivity(), 24),
            )
        }

        val scratch = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.seemless_scratch_icon
        )

        val drawableBottom = LayerDrawable(arrayOf(drawable, scratch)).apply {
            // Index 1 is the scratch icon, so only it is inset and the colored background fills
            // the full bounds.
            setLayerInset(
                1,
                DimensionUtils.dpToPx(requireActivity(), 6),
                DimensionUtils.dpToPx(requireActivity(), 6),
                DimensionUtils.dpToPx(requireActivity(), 6),
                DimensionUtils.dpToPx(requireActivity(), 6),
            )
        }

        return drawableBottom
    }

    /**
     * The screen type is passed as the "TYPE" extra; the receiving activity must read the same
     * key.
     */
    fun openUserIncomeInfo(type: UserIncomeInfoActivity.Type) {
        startActivity(
            IntentFactory.createIntent(requireActivity(), UserIncomeInfoActivity::class.java, emptyArray())
                .putExtra("TYPE", type)
        )
    }

    fun showGuideSheet() {
        // Guide markups come only from setMarkups, so before the presenter delivers them a tap on
        // the banner does nothing.
        if (markups.isEmpty()) return

        MarkupBottomSheet(requireContext())
            .title(getString(R.string.haftadsi_business_guide))
            .items(markups)
            .showSheet()
    }
}
