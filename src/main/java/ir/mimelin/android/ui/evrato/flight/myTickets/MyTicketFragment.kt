/*
 * Shows a paged list of the user's airline-ticket transactions and opens a detail sheet when a
 * ticket row is tapped. onCreate gets the view model and hands the presenter to the activity.
 * onViewCreated attaches this view to the presenter. onActivityCreated then either replays cached
 * paid transactions or asks the presenter for page 0. The presenter answers through showLoading2,
 * hideLoading2 and showTransactions. The paging flags, page number and cached transactions live in
 * the view model, so they outlast the view; the presenter is detached in onDestroyView.
 */
package ir.mimelin.android.ui.evrato.flight.myTickets

import analytics.Logger
import analytics.ResourceUtils
import analytics.formatAmount
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentMyTicketsBinding
import app.inquiry.OnItemClickListener
import app.inquiry.RecyclerTouchListener
import app.transaction.list.TransactionAdapter
import app.transaction.list.TransactionsPresenter
import app.transaction.list.TransactionsView
import app.ui.sheet.TransactionResultSheet
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import intents.IntentFactory
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.getBaseActivity
import ir.mimelin.android.ui.transactions.view.TransactionViewModel
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class MyTicketFragment : Hilt_MyTicketFragment(),
    TransactionsView,
    TransactionAdapter.OnLoadMoreListener {

    /**
     * Injected presenter; it is attached in onViewCreated and detached in onDestroyView, so its
     * callbacks reach this view only between those two points.
     */
    @Inject
    lateinit var presenter: TransactionsPresenter<TransactionsView>

    /**
     * Created in onCreate; isLoading, the paging setters and showTransactions all read it, so none
     * of them may run before onCreate.
     */
    protected lateinit var mViewModel: TransactionViewModel
    private var adapter: TransactionAdapter? = null

    private lateinit var mBinding: FragmentMyTicketsBinding

    /**
     * Passed as the data argument of every loadTransactions call in this class: the first load,
     * load-more and refresh.
     */
    private val filterMap = hashMapOf<String, Boolean>("airlineTicket" to true)
    override fun isLoading(): Boolean = mViewModel.isLoading

    override fun initViews(view: View) {
        // Opens FlightActivity with the extra "extra_page_action" set to "2".
        mBinding.flightSearchButton.setOnClickListener {
            startActivity(
                IntentFactory.createIntent(requireActivity(), FlightActivity::class.java, arrayOf())
                    .putExtra("extra_page_action", "2")
            )
        }
        mBinding.swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColorCompat(requireContext(), R.color.white))

        /*Swipe Refresh layout*/
        mBinding.swipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.blue, R.color.hanim, R.color.red)
            setOnRefreshListener {
                onRefresh()
            }
        }

        //list
        mBinding.rvc.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list; rows arrive only through showTransactions.
        val transactionList = ArrayList<Transaction>()
        adapter = TransactionAdapter(transactionList, getBaseActivity()!!)
        adapter!!.setOnLoadMoreListener(this)
        mBinding.rvc.adapter = adapter
        mBinding.rvc.addOnItemTouchListener(
            RecyclerTouchListener(activity, mBinding.rvc, object : OnItemClickListener {
                override fun onClick(view: View, position: Int) {
                    // onTicketClick assigns the shared sheet first, and the next statement
                    // replaces it, so after a click bottomSheetDialog holds the sheet whose click
                    // callback shows a toast.
                    onTicketClick(position)

                    bottomSheetDialog = TransactionResultSheet(
                        requireContext(),
                        onTransactionClick = {
                            Toast.makeText(requireActivity(), it.toString(), Toast.LENGTH_SHORT).show()
                        }
                    )
                }

                override fun onLongClick(view: View, position: Int) {}
            })
        )
    }

    /**
     * The page number is advanced after the guards. A request is sent only when the last page has
     * not been reached and no load is running.
     */
    override fun onLoadMore() {
        if (mViewModel.isLastPage) return

        if (mViewModel.isLoading) return
        // For example, with pageNumber 2 the page becomes 3, and page 3 is requested with the same
        // filter.
        setPageNumber(pageNumber = mViewModel.pageNumber + 1)
        presenter.loadTransactions(data = filterMap, page = mViewModel.pageNumber)
    }

    /**
     * Loads the fall-down layout animation and calls notifyDataSetChanged so every row is laid out
     * again. It then schedules the animation, which plays on the next layout pass.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun showLoading2() {
        Logger.debug(" show loading")
        // With no rows yet, the swipe spinner is shown, posted to the layout's message queue.
        // Otherwise only the view model's loading flag is set, which makes onLoadMore ignore
        // further calls. In the empty case the flag is left unchanged.
        if (adapter?.itemCount == 0) {
            mBinding.swipeRefreshLayout?.apply {
                post {
                    showRefreshing()
                }
            }
        } else setLoading(true)
    }

    protected fun setLastPage(lastPage: Boolean) {
        mViewModel.isLastPage = lastPage
    }

    protected fun setLoading(loading: Boolean) {
        mViewModel.isLoading = loading
    }


    override fun hideLoading2() {
        Logger.debug(" hide loading")
        // The spinner is always cleared and the isLoading flag is reset.
        mBinding.swipeRefreshLayout?.isRefreshing = false
        setLoading(false)
    }


    protected fun setPageNumber(pageNumber: Int) {
        mViewModel.pageNumber = pageNumber
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its paging state survive view recreation
        // but not removal of the fragment.
        mViewModel = ViewModelProvider(this).get(TransactionViewModel::class.java)
        getBaseActivity()?.setPresenter(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentMyTicketsBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        Logger.debug(" onDestroyView")
        // Detached before super so that presenter callbacks stop before the binding's view is torn
        // down.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.debug(" onViewCreated")
        presenter.attachView(this)
        // Bound to viewLifecycleOwner, so the observer stops with the view. Each emission is an
        // identifier and a success flag; only a successful one removes the first adapter item with
        // that identifier and redraws the whole list.
        getBaseActivity()?.liveData2?.observe(viewLifecycleOwner) { (identifier, success) ->
            val item = adapter?.getItems()?.find { it.identifier == identifier }
            if (success) {
                adapter?.getItems()?.remove(item)
                adapter?.notifyDataSetChanged()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Replaces the shared sheet with one whose click does nothing. It then opens details only when
     * the adapter has an item at that position and that item is an airline ticket.
     */
    protected fun onTicketClick(position: Int) {
        bottomSheetDialog = TransactionResultSheet(
            context = requireContext(),
            onTransactionClick = {
            }
        )
        adapter?.getItem(position)?.let { transaction ->
            if (transaction.isAirlineTicket) showTicketDetails(transaction = transaction)
        }
    }

    private fun showTicketDetails(transaction: Transaction) {
        // Falls back to the application context when no base activity is found. The button
        // listener still uses getBaseActivity()!!, so that call fails without one. Rows are added
        // in a fixed order: amount, departure PNR, passenger total, then passengers, then flight
        // number.
        val dialog = TransactionResultSheet(
            context = getBaseActivity() ?: Base.appContext(),
            onTransactionClick = {

            }
        ).bindTransaction(tx = transaction)
            .setButtonListener(onButtonClick = getBaseActivity()!!)
            .bindTransactionDetails()
            .setShowExtraAction(show = true)
            .setShowDeleteButton(show = false)
            .applyStyle()
            .setDividerColor(colorRes = R.color.divider)
            .setShowHeaderAction(show = false)
            .addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.receipt_number),
                    showAmount = true,
                    amount = transaction.priceToman?.formatAmount().toString()
                )
            )
            .addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.pnr_departure),
                    description = transaction.info?.airlineTicket?.travels?.departure?.pnr
                )
            )
            .addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.support_passenger_count),
                    description = transaction.info?.airlineTicket?.travels?.departure?.passengerTypes?.total.toString()
                )
            )
        // One row per passenger, chosen by exact type text. For example, two "adult" and one
        // "infant" entry give three rows, and any other type adds none.
        transaction.info?.airlineTicket?.passengers?.forEach { passengerRequest: PassengerRequest ->
            if (passengerRequest.passengerType == "adult") dialog.addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.adultTitle),
                    description = passengerRequest.fullName
                )
            )
            if (passengerRequest.passengerType == "child") dialog.addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.childTitle),
                    description = passengerRequest.fullName
                )
            )
            if (passengerRequest.passengerType == "infant") dialog.addRow(
                model = BottomSheetRowDataModel(
                    title = getString(R.string.infant),
                    description = passengerRequest.fullName
                )
            )
        }
        // Uses only the first departure flight; with no flights the description is null.
        dialog.addRow(
            model = BottomSheetRowDataModel(
                title = getString(R.string.trafficNoTitle),
                description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.flightNumber
            )
        )
        dialog.show2()
    }

    override fun showTransactions(data: ArrayList<Transaction>, haveToSaveInViewModel: Boolean) {
        // A server batch of 0 items, or one whose size is not a multiple of 10, marks the last page. For
        // example, 10 or 20 items keep paging open, while 0 or 7 items stop it.
        if (haveToSaveInViewModel && (data.size == 0 || data.size % 10 != 0)) setLastPage(true)

        // Only paid transactions are cached, while the adapter gets the whole batch. A later
        // replay from onActivityCreated can therefore show fewer rows than were first shown.
        if (haveToSaveInViewModel) mViewModel.transactions.addAll(data.filter { it.paymentDetails?.isPayed == true }.toList())

        adapter?.addItems(data)
        if (adapter!!.itemCount > 0) {
            mBinding.emptyView.visibility = View.GONE
            // The entry animation plays once per fresh load: only while on page 0 and while
            // isFirstLoad is set. Refresh and the first fetch set that flag again.
            if (mViewModel.pageNumber == 0) {
                if (mViewModel.isFirstLoad) {
                    runLayoutAnimation(mBinding.rvc)
                    mViewModel.isFirstLoad = false
                }
            }
            // A loading footer is appended while more pages may exist; reaching it is what drives
            // onLoadMore.
            if (!mViewModel.isLastPage) adapter?.addLoadingItem()
        } else {
            // Shown when the adapter is still empty after this batch, for example when the first
            // page returns 0 items.
            mBinding.emptyView.visibility = View.VISIBLE
            mBinding.contentLayout.visibility = View.GONE
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.debug(" onActivityCreated")
        // Rebuilds from cached paid transactions; an empty result, as on first entry, resets
        // paging to page 0 and fetches from the server.
        val paidTransactions = mViewModel.transactions.filterTo(ArrayList<Transaction>()) { it.paymentDetails?.isPayed == true }
        if (paidTransactions.isEmpty()) {
            Logger.debug(" ViewModel data is empty. fetch from server")
            mViewModel.isFirstLoad = true
            setPageNumber(0)
            setLastPage(false)
            presenter.loadTransactions(data = filterMap, page = 0)
        } else {
            Logger.debug(" , ViewModel data is not empty. filter is ${mViewModel.filter}")
            // Replayed with haveToSaveInViewModel false, so the cache is not appended to again and
            // the last-page flag is not recomputed.
            showTransactions(data = paidTransactions, haveToSaveInViewModel = false)
        }
    }

    /**
     * State is reset only when the network is connected, but a request is always sent with the
     * current page number. For example, offline on page 3 it asks for page 3 again without
     * clearing the list.
     */
    private fun onRefresh() {
        if (isNetworkConnected()) {
            setLastPage(false)
            setLoading(false)
            setPageNumber(0)
            mViewModel.isFirstLoad = true
            mViewModel.transactions.clear()
            adapter?.clearItems()
        }
        presenter.loadTransactions(data = filterMap, page = mViewModel.pageNumber)
    }


    private fun showRefreshing() {
        mBinding.swipeRefreshLayout?.isRefreshing = true
    }

    companion object {
        /**
         * One sheet is shared by every instance of this fragment; it is lateinit, so reading it
         * before any row click throws UninitializedPropertyAccessException.
         */
        lateinit var bottomSheetDialog: TransactionResultSheet
    }


}
