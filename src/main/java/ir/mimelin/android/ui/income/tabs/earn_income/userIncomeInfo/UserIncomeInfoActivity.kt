/*
 * Shows a user's income as a paged, pull-to-refresh list in one of three modes, chosen by the
 * serialized "TYPE" intent extra and defaulting to all details. The recent and all-details modes
 * go through the injected presenter and IncomeListAdapter. In those modes loadNextPage raises
 * currentPage, the lastPage and loading guards block extra requests, and onDataReceived marks the
 * last page. Daily mode uses the inner IncomeAdapter over the activity's shared items list
 * instead, and onDailyProfitsReceived appends each batch behind a trailing loading row. The
 * presenter is attached in onCreate before refresh starts the first load, and it is detached in
 * onDestroy.
 */
package ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ShopAnalytics
import dagger.hilt.android.AndroidEntryPoint
import databinding.RefreshListBinding
import dimens.fullWidth
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.DailyIncomeRow
import javax.inject.Inject
import app.inquiry.LayoutParamsBuilder
import loading.createLoadingUi
import model.IncomeDetails.DailyProfit
import model.IncomeRequest
import model.IncomeResponse
import mvp.IncomeListAdapter
import mvp.IncomeView
import mvp.Presenter

@AndroidEntryPoint(BaseActivity::class)
class UserIncomeInfoActivity : Hilt_UserIncomeInfoActivity(), IncomeView,
    IncomeListAdapter.LoadMoreListener {

    /**
     * Rows of the daily list: view type 0 draws a placeholder loading row and 1 draws a
     * DailyIncomeRow, and IncomeAdapter maps rows to views by these numbers.
     */
    sealed class ListItem {
        abstract val viewType: Int

        object LoadingItem : ListItem() {
            override val viewType: Int
                get() = 0
        }

        /**
         * dailyProfit defaults to null so onCreateViewHolder can build a bare instance just to
         * read its view type; binding a null profit draws nothing.
         */
        class DailyItem(val dailyProfit: DailyProfit? = null) :
            ListItem() {
            override val viewType: Int
                get() = 1
        }
    }

    @Inject
    lateinit var mPresenter: Presenter<IncomeView>
    private var adapter: IncomeListAdapter? = null
    /**
     * Paging state for the non-daily modes; loading is what isLoading reports to
     * IncomeListAdapter, and pull-to-refresh resets all three.
     */
    var currentPage: Int = 0
    var lastPage: Boolean = false
    var loading: Boolean = false
    /**
     * Backing list for IncomeAdapter in daily mode; after a non-empty batch its last element is a
     * LoadingItem.
     */
    private val items = ArrayList<ListItem>()

    /**
     * Page number of the last daily entry received; while it is 0 the next batch replaces items
     * instead of appending to them.
     */
    private var totalPages = 0
    /**
     * Set by an empty daily batch so that IncomeAdapter stops asking for more pages.
     */
    private var listEmpty = false
    /**
     * True while a daily page request is pending, so rebinding the last row does not send the same
     * request twice.
     */
    private var dailyLoading = false

    private var type: Type = Type.ALL_DETAILS

    /**
     * Each mode carries the string resource shown as the toolbar title.
     */
    enum class Type(@StringRes val titleRes: Int) {
        DAILY_INCOME(R.string.rial_have_d_daily_profits), RECENTLY_INCOME(R.string.last_three_day_income), ALL_DETAILS(
            R.string.all_income_details
        )
    }

    lateinit var binding: RefreshListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShopAnalytics.trackIncomeDetail()
        binding = RefreshListBinding.inflate(layoutInflater)

        setContentView(binding.root)

        mPresenter.attachView(this)
        registerPresenter(mPresenter)

        // Without the extra the activity stays in ALL_DETAILS; an extra that is not a Type makes
        // the cast throw.
        if (intent.hasExtra("TYPE")) {
            type = intent.getSerializableExtra("TYPE") as Type
        }
        binding.toolbar.setTitle(getString(type.titleRes))
        refresh()

    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onDataReceived(data: ArrayList<IncomeResponse>) {
        // A full batch is taken to be a multiple of ten rows: 20 rows keeps paging, while 7 or 0
        // rows marks the last page.
        if (data.size == 0 || data.size % 10 != 0)
            lastPage = true

        // Entries whose meta code is a single digit are left out
        adapter?.setItems(data.filterNot { it.meta?.code?.div(10) == 0 })
        if (adapter!!.itemCount > 0) {
            onItemsShown()
            // finishLoading is called only while more pages remain.
            if (!lastPage)
                adapter?.finishLoading()
        } else {
            onEmpty()
        }
    }

    override fun onDailyProfitsReceived(dailyProfitList: List<DailyProfit>) {
        binding.refreshLayout.isRefreshing = false
        dailyLoading = false

        if (dailyProfitList.isEmpty()) {
            listEmpty = true
        }

        // A first batch, or one after a null page number, starts the list afresh.
        if (totalPages == 0) {
            items.clear()
        }

        // Drops the trailing LoadingItem of the previous batch before the new rows go in.
        if (items.isNotEmpty()) {
            items.removeAt(items.lastIndex)
            binding.itemList.adapter?.notifyItemRemoved(items.size)
        }

        // last() throws on an empty batch, so that path only redraws what was kept and adds no
        // loading row; a null page falls back to 0.
        try {
            totalPages = dailyProfitList.last().page ?: 0
        } catch (e: Exception) {
            binding.itemList.adapter?.notifyDataSetChanged()
            return
        }

        items.addAll(dailyProfitList.map { ListItem.DailyItem(it) })
        // Binding this trailing row is what triggers the next daily request.
        items.add(ListItem.LoadingItem)

        binding.itemList.adapter?.notifyDataSetChanged()
    }

    override fun isLoading() = loading

    /**
     * Daily mode ignores pageNumber and always asks for the first seven-entry page; later daily
     * pages are requested from IncomeAdapter.onBindViewHolder.
     */
    fun loadData(pageNumber: Int) {
        when (type) {
            Type.DAILY_INCOME -> mPresenter.getDailyIncome(
                IncomeRequest(
                    pageNumber = 0,
                    pageSize = 7
                )
            )
            Type.RECENTLY_INCOME -> mPresenter.getRecentlyIncome(pageNumber)
            Type.ALL_DETAILS -> mPresenter.getAllDetails(pageNumber)
        }
    }

    override fun loadNextPage() {
        if (lastPage) {
            return
        }
        if (loading) {
            return
        }

        // Incremented before the call, so after the initial page 0 the next request is for page 1.
        currentPage++
        loadData(currentPage)
    }

    override fun onItemsShown() {

    }

    override fun startLoading() {
        // With no rows yet the swipe spinner shows progress, set through post so it runs from the
        // view's message queue; otherwise only the loading flag changes.
        if (adapter?.itemCount == 0) {
            binding.refreshLayout.post { binding.refreshLayout.isRefreshing = true }
        } else {

            loading = true
        }
    }

    fun refresh() {
        setupViews()
        loadData(0)
    }

    fun setupViews() {
        binding.refreshLayout.setColorSchemeResources(
            R.color.colorAccent,
            R.color.isGreen,
            R.color.colorError
        )
        // Pull-to-refresh resets the paging flags and empties both lists before reloading page 0;
        // totalPages is left as it is.
        binding.refreshLayout.setOnRefreshListener {
            lastPage = false
            loading = false
            currentPage = 0
            listEmpty = false
            dailyLoading = false

            items.clear()
            adapter?.clear()
            binding.itemList.adapter?.notifyDataSetChanged()

            loadData(0)
        }
        binding.itemList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A new IncomeListAdapter is built on each setupViews call, even in daily mode where
        // IncomeAdapter is attached instead.
        adapter = IncomeListAdapter(ArrayList(), this, false).also {
            it.setLoadMoreListener(this)
        }
        binding.itemList.adapter = when (type) {
            Type.DAILY_INCOME -> IncomeAdapter()
            else -> adapter
        }
    }

    override fun onEmpty() {

    }


    override fun stopLoading() {
        dailyLoading = false
        // Mirrors startLoading: clears the spinner when there are no rows, otherwise clears the
        // loading flag.
        if (adapter?.itemCount == 0) {
            binding.refreshLayout.isRefreshing = false
        } else {

            loading = false
        }
    }

    companion object {}

    /**
     * Reads and writes the activity's items, listEmpty, dailyLoading and totalPages directly, so
     * its data lives in the activity rather than in the adapter.
     */
    inner class IncomeAdapter : RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder>() {

        inner class IncomeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bindDailyIncome(dailyIncome: DailyProfit?) {
                if (dailyIncome == null) return

                dailyIncome.let {
                    (view as DailyIncomeRow).setValue(it)
                }
            }


        }

        override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
            when (val c = items[position]) {
                is ListItem.DailyItem -> holder.bindDailyIncome(c.dailyProfit)
                is ListItem.LoadingItem -> {

                }
            }

            // Reaching the last row requests the next page of daily profits
            if (position == items.lastIndex && !listEmpty && !dailyLoading) {
                // Requests stop once an empty batch has set listEmpty; pulling to refresh clears
                // it.
                // totalPages pages (from 1) are kept, so the next page, from 0, is totalPages.
                dailyLoading = true
                mPresenter.getDailyIncome(
                    IncomeRequest(
                        pageNumber = totalPages,
                        pageSize = 7
                    )
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {

            // A throwaway DailyItem supplies the daily view type, 1; every other type gets the
            // loading placeholder.
            return if (viewType == ListItem.DailyItem().viewType) {
                IncomeViewHolder(DailyIncomeRow(this@UserIncomeInfoActivity).apply {
                    layoutParams =
                        LayoutParamsBuilder.linearParams(
                            LayoutParamsBuilder.matchParent,
                            LayoutParamsBuilder.wrapContent
                        )
                })
            } else {
                IncomeViewHolder(
                    createLoadingUi(
                        parent.context,
                        anime = null,
                        lines = 4f
                    ).root.apply {
                        // Fixed height of 80 dp converted to pixels, for example 160 px at density
                        // 2.0.
                        layoutParams = FrameLayout.LayoutParams(
                            fullWidth,
                            (80 * context.resources.displayMetrics.density).toInt()
                        )
                    }
                )
            }


        }

        override fun getItemCount() = items.size

        /**
         * Returns the viewType carried by the row itself, which onCreateViewHolder then compares
         * against.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }
    }
}
