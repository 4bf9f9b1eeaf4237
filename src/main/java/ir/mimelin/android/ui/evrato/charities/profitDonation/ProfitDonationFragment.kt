/*
 * Builds a right-to-left panel with the store title, an income line, a state line and two buttons.
 * load fills the two lines from the server, and give sends a donation and then reloads. Each
 * launches its own coroutine on the view lifecycle, so after a donation both lines show what the
 * server returns next. The store comes from the same argument class as the charity store page, so
 * this page also expects a "store" argument.
 */
package ir.mimelin.android.ui.evrato.charities.profitDonation

import analytics.PriceFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import api.ApiResult
import api.safeApiCall
import app.appbar.AppBarFactory
import app.evrato.charity.CharityStoreFragmentArgs
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import ir.mimelin.android.ui.evrato.charities.viewModel.ProfitDonationLoader
import ir.mimelin.android.ui.evrato.charities.viewModel.SpecialDonationRunner

/**
 * Giving one's income to a charity institute (the "store" argument): the income the user may give
 * now (GET user/giveaway), given at once, or the user's profit given to this institute every day
 * as it is earned (PATCH user/giveaway).
 */
class ProfitDonationFragment : BaseFragment() {

    /**
     * Activity-scoped, so the loader and runner use the same API service as the other charity
     * screens.
     */
    private val viewModel: CharityViewModel by activityViewModels()

    /**
     * Parsed from the arguments on each access, as load and give both read its shopId.
     */
    private val store: Store get() = CharityStoreFragmentArgs.fromBundle(requireArguments()).store

    /**
     * Made in onCreateView and written only by load.
     */
    private lateinit var incomeView: TextView
    private lateinit var stateView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // 16dp converted to pixels, for example 48 at density 3.0.
        val pad = (16 * resources.displayMetrics.density).toInt()
        incomeView = TextView(ctx)
        stateView = TextView(ctx)
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(AppBarFactory.createAppBar(ctx, R.string.profit_donation) { findNavController().popBackStack() }.root)
            addView(LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                // The panel is always laid out right to left, whatever the device locale.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                setPadding(pad, pad, pad, pad)
                addView(TextView(ctx).apply { text = store.title; textSize = 16f })
                addView(incomeView)
                addView(stateView)
                addView(MaterialButton(ctx).apply {
                    setText(R.string.give_income_once)
                    setOnClickListener { give(isRecurrent = false) }
                })
                addView(MaterialButton(ctx).apply {
                    setText(R.string.give_profit_daily)
                    setOnClickListener { give(isRecurrent = true) }
                })
            })
        }
    }

    /**
     * The first load starts as soon as the view is set up.
     */
    override fun setUp(view: View) = load()

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val result = safeApiCall(view = this@ProfitDonationFragment) { ProfitDonationLoader(viewModel, store.shopId) }
            // On failure or with no data both lines keep their last text, which is empty on the
            // first load.
            val giveaway = (result as? ApiResult.Success)?.data?.data ?: return@launchWhenStarted
            // The rial amount is divided by ten before formatting, so 250000 becomes 25000.
            incomeView.text = getString(R.string.income_to_give, PriceFormatter.format(giveaway.incomeRial / 10))
            // The state line is cleared when the profit is not going to this institute daily.
            stateView.text = if (giveaway.isRecurrent) getString(R.string.profit_goes_here_daily) else ""
        }
    }

    /**
     * false gives the available income once, and true sends the profit here daily.
     */
    private fun give(isRecurrent: Boolean) {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val result = safeApiCall(view = this@ProfitDonationFragment) {
                SpecialDonationRunner(isRecurrent, store.shopId, isRecurrent, viewModel)
            }
            (result as? ApiResult.Success)?.data?.info?.let { showMessage(it) }
            // Reloads whatever the result, so both lines match the server's state after the
            // attempt.
            load()
        }
    }
}
