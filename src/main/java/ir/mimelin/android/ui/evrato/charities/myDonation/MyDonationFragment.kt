/*
 * Builds an app bar over a swipe list and fills a CategoryAdapter with rows made from two
 * requests. The two maps link each row object back to the data it came from, so the click handler
 * can tell which kind of row was tapped. load runs on every resume and on pull to refresh,
 * clearing both maps and building all rows again. Giveaway rows come first, then one separator row
 * only when both parts have rows, then one period row per scheduled payment.
 */
package ir.mimelin.android.ui.evrato.charities.myDonation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import api.ApiResult
import api.safeApiCall
import app.appbar.AppBarFactory
import app.category.adapter.CategoryAdapter
import app.category.adapter.ListItem
import app.shop.ui.SwipeListView
import app.shop.ui.createListLayout
import args.AddRecurrentArgs
import charity.CharityFlow
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.Action
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel

/**
 * The user's donations (destination MyCharity): the institute their profit goes to and the income
 * they gave once (GET user/giveaway/details), then their active recurrent payments (GET
 * schedule/payment/recurrent). A giveaway opens its institute's profit donation page, a recurrent
 * payment its edit page. Pulling down reloads the list, and so does coming back to it.
 */
class MyDonationFragment : BaseFragment() {

    /**
     * Activity-scoped, so it shares the API service with the other charity screens.
     */
    private val viewModel: CharityViewModel by activityViewModels()

    /**
     * Created in onCreateView, and setUp and load both use it.
     */
    private lateinit var list: SwipeListView
    /**
     * Kept with the fragment and given to each new list in setUp.
     */
    private val adapter = CategoryAdapter()

    /** The recurrent payment each row stands for. */
    private val payments = mutableMapOf<ListItem, CharityFlow.Response>()

    /** The institute each giveaway row stands for. */
    private val charities = mutableMapOf<ListItem, Store>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        list = ctx.createListLayout()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // Back goes through the activity's dispatcher, so every back callback registered there
            // runs, rather than the nav controller being popped directly.
            addView(AppBarFactory.createAppBar(ctx, R.string.my_donations) { requireActivity().onBackPressedDispatcher.onBackPressed() }.root)
            addView(list.root, LinearLayout.LayoutParams(-1, 0, 1f))
        }
    }

    override fun setUp(view: View) {
        list.setAdapter(adapter)
        list.refreshLayout.setOnRefreshListener { load() }
        // A payment row opens the recurrent edit page with its response and id. A giveaway row
        // opens the profit donation page with the store it was mapped to.
        adapter.onItemClick = { item ->
            payments[item]?.let {
                findNavController().navigate(R.id.addRecurrentFragment, AddRecurrentArgs(Action.ResponseReceived(it), it.id).toBundle())
            }
            charities[item]?.let { findNavController().navigate(R.id.profitDonationFragment, bundleOf("store" to it)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the list after returning from the edit or profit donation
        // page.
        load()
    }

    private fun load() {
        // The requests run in sequence. A failure in one leaves only its part empty, and the other
        // part is still shown.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val details = safeApiCall(view = this@MyDonationFragment) { viewModel.apiService.getGiveawayDetails() }
            val recurrent = safeApiCall(view = this@MyDonationFragment) { viewModel.apiService.getRecurrentPayments() }
            // The refresh spinner stops whatever the outcome.
            list.refreshLayout.isRefreshing = false
            val giveaways = (details as? ApiResult.Success)?.data?.data
            val rows = ArrayList<ListItem>()
            // Both maps are emptied before refilling so rows from an earlier load can no longer be
            // matched.
            payments.clear()
            charities.clear()
            // The Store built here carries only the charity id, empty when missing, and the title,
            // which is what the profit donation page reads.
            giveaways?.recurrent?.let { rows += ListItem.ProfitDonation(ListItem.Donation(it.title, it.icon)).also { row -> charities[row] = Store(it.charityId.orEmpty(), it.title) } }
            giveaways?.donations.orEmpty().forEach {
                rows += ListItem.IncomeDonation(ListItem.Donation(it.title, it.icon)).also { row -> charities[row] = Store(it.charityId.orEmpty(), it.title) }
            }
            val scheduled = (recurrent as? ApiResult.Success)?.data?.data?.items.orEmpty()
            // One giveaway and two payments give four rows: the giveaway, a separator and two
            // period rows.
            if (rows.isNotEmpty() && scheduled.isNotEmpty()) rows += ListItem.Empty()
            scheduled.forEach { payment ->
                val detail = ListItem.PeriodData.Detail(payment.owner?.account?.name, payment.owner?.account?.icon)
                rows += ListItem.Period(ListItem.PeriodData(payment.price?.toString(), payment.chip, ListItem.PeriodData.Info(detail)))
                    .also { payments[it] = payment }
            }
            adapter.setItems(rows)
            // The empty state shows when there are no rows, including when both requests failed.
            list.setListEmpty(rows.isEmpty())
        }
    }
}
