/*
 * Shows a paged, filterable list of transactions and opens a detail bottom sheet when a row is
 * tapped. The presenter fetches pages through getTransactions and calls back into the contract
 * methods. setTransactions appends each page to the adapter and, on a fresh load, to the
 * nav-graph-scoped view model. That view model also holds the page number, filter, loading and
 * last-page flags, scroll distance and animation flag, so they outlive the view. Chip selection
 * and swipe-to-refresh reset that state and request page 0 or the stored page, while the adapter's
 * load-more callback requests the next page. Tapping a row picks one of three sheet builders by
 * transaction kind.
 */
package ir.mimelin.android.ui.transactions.view

import analytics.Logger
import analytics.formatStyledText
import analytics.setGone
import analytics.setVisible
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.inquiry.MobileOperator
import app.inquiry.OnItemClickListener
import app.inquiry.RecyclerTouchListener
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.getBaseActivity
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import javax.inject.Inject
import mvp.Presenter
import app.ui.sheet.TransactionResultSheet
import app.transactions.view.TransactionsAdapter
import app.transactions.view.TransactionsContract
import app.transactions.view.TransactionsScreen
import app.transactions.view.TransactionsView

/**
 * Implements TransactionsContract for the presenter's callbacks and the adapter's load-more
 * listener; Hilt injects mPresenter when the fragment attaches, so it is ready by onCreate.
 */
@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseFragment::class)
class TransactionsFragment : Hilt_TransactionsFragment(), TransactionsContract, TransactionsAdapter.OnLoadMoreListener {
    @Inject
    lateinit var mPresenter: Presenter<TransactionsContract>
    /**
     * Scoped to the nav_graph_transactions back stack entry, so list data, paging state and filter
     * persist while that graph is on the back stack, including when this fragment's view is
     * destroyed and rebuilt.
     */
    private val viewModel: TransactionViewModel by navGraphViewModels(R.id.nav_graph_transactions)
    /**
     * Set in onCreateView; every later use of ui relies on that having run, as a lateinit read
     * before assignment throws.
     */
    private lateinit var ui: TransactionsView
    /**
     * Null until setUpView creates it. Most uses go through ?. and are skipped while it is null,
     * but setTransactions dereferences it with !!.
     */
    private var adapter: TransactionsAdapter? = null
    /**
     * Holds the scroll listener registered in onCreateView, so onResume can remove and re-add that
     * same instance.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    companion object {
        /**
         * Creates the fragment with no arguments; all its state comes from the view model and
         * injection.
         */
        fun newInstance(): TransactionsFragment {
            return TransactionsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is handed to the base activity once per fragment instance; attaching it to
        // this view as a contract happens later, in onViewCreated.
        getBaseActivity()?.attachPresenter(mPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = TransactionsScreen(requireContext())
        ui = screen
        // The anonymous listener records itself in scrollListener from its init block, which runs
        // before addOnScrollListener receives it.
        screen.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            init {
                scrollListener = this
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger.log(dy.toString())
                // Accumulates vertical scroll into the view model: dy of 30 followed by -10 leaves
                // scrolledDistance 20 higher. It is reset to 0 whenever a chip change or refresh
                // clears the list.
                viewModel.scrolledDistance = viewModel.scrolledDistance + dy
                Logger.log(viewModel.scrolledDistance.toString())
            }
        })
        return screen.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log("TransactionsFragment onViewCreated")
        // Attaches the presenter before the observer and chip listener are set up, so its
        // callbacks can reach this view; onDestroyView detaches it.
        mPresenter.onAttach(this)
        // Each emission carries a transaction identifier and a remove flag. When the flag is set,
        // the matching entry is dropped from both the adapter list and the view model list,
        // keeping the cached copy in step with what is shown. A false flag changes nothing.
        getBaseActivity()?.statusLiveData?.observe(viewLifecycleOwner) { (transactionId, shouldRemove) ->
            val transaction = adapter?.transactions?.find { it.identifier == transactionId }
            if (shouldRemove) {
                adapter?.transactions?.remove(transaction)
                viewModel.transactions.removeAll { it.identifier == transactionId }
                adapter?.notifyDataSetChanged()
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // A chip tap always stores a one-entry filter of tag to true and asks for page 0. The
        // paging state and both lists are reset only when isLoadingAllowed() returns true;
        // otherwise the request goes out with the old items still in place.
        ui.setChipSelectionListener { tag ->
            if (isLoadingAllowed()) {
                setLastPage(false)
                setLoading(false)
                setPageNumber(0)
                adapter?.clearTransactions()
                viewModel.transactions.clear()
                viewModel.scrolledDistance = 0f
            }
            // Turns off the entrance animation for filter changes, since setTransactions plays it
            // only while shouldAnimate is true.
            viewModel.shouldAnimate = false
            viewModel.filter = mapOf(tag to true)
            mPresenter.getTransactions(mapOf(tag to true), 0)
        }
    }

    override fun setUpView(view: View) {
        // Restores a stored filter: the chip matching its first key is selected, then the stored
        // page number is requested. A null or empty filter selects nothing and requests nothing
        // here.
        viewModel.filter?.let {
            if (it.isNotEmpty()) {
                viewModel.filter?.let { filter ->
                    ui.setSelectedChip(filter.keys.toTypedArray()[0])
                }
                viewModel.filter?.let {
                    mPresenter.getTransactions(it, viewModel.pageNumber)
                }
            }
        }
        ui.swipeRefreshLayout.apply {
            setColorSchemeResources(
                R.color.colorPrimary,
                R.color.color_indigo_light,
                R.color.color_orange_light
            )
            // Pull-to-refresh clears state as a chip tap does, but with the animation turned on,
            // then requests viewModel.pageNumber. After a reset that is 0; if isLoadingAllowed()
            // is false, the current page is requested again without clearing anything.
            setOnRefreshListener {

                if (isLoadingAllowed()) {
                    setLastPage(false)
                    setLoading(false)
                    setPageNumber(0)
                    viewModel.shouldAnimate = true
                    viewModel.transactions.clear()
                    viewModel.scrolledDistance = 0f
                    adapter?.clearTransactions()
                }
                viewModel.filter?.let {
                    mPresenter.getTransactions(it, viewModel.pageNumber)
                }
            }

        }
        ui.recyclerView.apply {
            // Taps are resolved to an adapter position and passed to showTransactionActions; long
            // presses do nothing.
            addOnItemTouchListener(
                RecyclerTouchListener(
                    activity,
                    ui.recyclerView,
                    object : OnItemClickListener {
                        override fun onClick(view: View, position: Int) {
                            showTransactionActions(position)
                        }
                        override fun onLongClick(view: View, position: Int) {

                        }
                    })
            )
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The adapter starts with an empty list and calls back into this fragment for
            // load-more. setTransactions needs this to have run, because it dereferences adapter
            // with !!.
            this@TransactionsFragment.adapter = TransactionsAdapter(ArrayList(), requireContext())
                .apply {
                    setOnLoadMoreListener(this@TransactionsFragment)
                }
            ui.recyclerView.adapter = this@TransactionsFragment.adapter

        }
        onSetupComplete()
    }

    fun onSetupComplete() {}

    /**
     * Answers the adapter with viewModel.isLoading, which showLoading sets only when the list
     * already has items and hideLoading clears.
     */
    override fun hasMoreItems(): Boolean {
        return viewModel.isLoading
    }

    override fun onLoadMore() {
        // The counter advances only when a request is sent below.
        if (!viewModel.isLastPage) {
            if (!viewModel.isLoading) {
                viewModel.filter?.let {
                    // For example, with pageNumber 2, isLastPage false and isLoading false, page 3
                    // is stored and requested.
                    setPageNumber(viewModel.pageNumber + 1)
                    mPresenter.getTransactions(it, viewModel.pageNumber)
                }
            }
        }

    }

    /**
     * showEmptyState and showContent only toggle the empty-state layout; the list itself is left
     * as it is.
     */
    override fun showEmptyState() {
        ui.emptyStateLayout.setVisible()
    }

    override fun showContent() {
        ui.emptyStateLayout.setGone()
    }

    /**
     * With an empty adapter, the pull-to-refresh spinner is shown, posted to the layout's message
     * queue rather than set directly. With items already present, only the loading flag is raised,
     * which onLoadMore checks to avoid sending a second request. If adapter is null, the null == 0
     * test fails and the flag branch runs.
     */
    override fun showLoading() {
        Logger.log("TransactionsFragment show loading")
        if (adapter?.getItemCount() == 0) {
            ui.swipeRefreshLayout.post {
                ui.swipeRefreshLayout.isRefreshing = true
            }
        } else {
            viewModel.isLoading = true
        }

    }

    /**
     * Undoes whichever of the two things showLoading set, since it cannot tell which branch ran.
     */
    override fun hideLoading() {
        Logger.log("TransactionsFragment hide loading")
        // The spinner is always cleared and the loading flag is reset.
        ui.swipeRefreshLayout.isRefreshing = false
        viewModel.isLoading = false

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        val base = Base.getInstance() as Base
        val identifiers = base.deeplinkList
        if (identifiers.isNotEmpty()) {
            identifiers.forEach { identifier ->
                val transaction = viewModel.transactions.find { it.identifier == identifier }
                transaction?.let {
                    it.favorite = false
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // The shared list is emptied after every resume, so the same identifiers are not applied
        // again.
        identifiers.clear()
        // Removing before adding keeps the single scroll listener from being registered twice on
        // the RecyclerView, which would count each scroll twice in scrolledDistance.
        ui.recyclerView.post {
            scrollListener?.let {
                ui.recyclerView.removeOnScrollListener(it)
            }
            scrollListener?.let {
                ui.recyclerView.addOnScrollListener(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        Logger.log("TransactionsFragment onDestroyView")
        // Detaches the presenter that onViewCreated attached, before the view goes away.
        mPresenter.onDetach()
        // Moves the stored page forward when the view goes away. For example, if page 1 was
        // current, the recreated view's setUpView requests page 2.
        viewModel.pageNumber = viewModel.pageNumber + 1
        super.onDestroyView()
    }

    /**
     * Once the activity is created, this either fetches page 0 for the stored filter with the
     * entrance animation armed, or replays the view model's cached items into the new adapter.
     * Passing false keeps those items from being appended to the view model a second time. With no
     * stored filter and no cached items, nothing is fetched here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.log("TransactionsFragment onActivityCreated")
        val transactions = viewModel.transactions
        if (transactions.size == 0) {
            Logger.log("TransactionsFragment , ViewModel data is empty. fetch from server")
            viewModel.shouldAnimate = true
            viewModel.filter?.let {
                mPresenter.getTransactions(it, 0)
            }
        } else {
            Logger.log("TransactionsFragment , ViewModel data is not empty. filter is ${viewModel.filter}")
            setTransactions(transactions, false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun playLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = controller
        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Treats 10 as the page size: a page of 0 items, or a size not divisible by 10, ends paging.
     * For example, 10 or 20 items leave isLastPage unchanged and add a loading row, while 7 items
     * set it true. This method only ever sets isLastPage to true; chip taps and refreshes clear it
     * through setLastPage.
     */
    override fun setTransactions(data: ArrayList<Transaction>, haveToSaveInViewModel: Boolean) {
        if (data.size == 0 || data.size % 10 != 0) {
            viewModel.isLastPage = true
        }
        // True for pages coming from the presenter, false when replaying the view model's own list
        // from onActivityCreated.
        if (haveToSaveInViewModel) {
            viewModel.transactions.addAll(data)
        }
        adapter?.addTransactions(data)
        // Checks the adapter's total count, not the new page's size, so an empty later page keeps
        // existing items visible. The empty state is shown only when nothing is listed.
        if (adapter!!.getItemCount() > 0) {
            showContent()
            // The animation plays only for the first page and only once per arming, since
            // shouldAnimate is cleared right after. onActivityCreated and refresh arm it; chip
            // taps disarm it.
            if (viewModel.pageNumber == 0) {
                if (viewModel.shouldAnimate) {
                    playLayoutAnimation(ui.recyclerView)
                    viewModel.shouldAnimate = false
                }
            }
            // A trailing loading row is added only while more pages may follow.
            if (!viewModel.isLastPage) {
                adapter?.addLoading()
            }
        } else {
            showEmptyState()
        }

    }

    /**
     * These setters write straight into the view model so paging state outlives the view; the
     * presenter and the reset paths above both use them.
     */
    override fun setLastPage(lastPage: Boolean) {
        viewModel.isLastPage = lastPage
    }

    override fun setLoading(loading: Boolean) {
        viewModel.isLoading = loading
    }

    override fun setPageNumber(pageNumber: Int) {
        viewModel.pageNumber = pageNumber
    }

    /**
     * id is the adapter position from the touch listener. Money transfers and airline tickets get
     * their own sheets, checked in that order, so a transaction flagged as both gets the
     * money-transfer sheet. All others get the generic sheet built below. A position with no
     * transaction shows nothing.
     */
    private fun showTransactionActions(id: Int) {
        getMainHost()?.refreshUserInfo()

        adapter?.getTransaction(id)?.let { transaction ->
            when {
                transaction.isMoneyTransfer -> {
                    showMoneyTransferDetails(transaction)
                }
                transaction.isAirlineTicket -> {
                    showAirlineTicketDetails(transaction)
                }
                else -> {
                    // The generic sheet lists rows in this order: description, type-specific rows
                    // from buildDetailRows, date, internal tracking number, bank tracking id when
                    // present, bill phone when present, then price.
                    TransactionResultSheet(
                        getBaseActivity() ?: Base.getInstance(),
                        onTransactionClick = DoNothingTransactionHandler
                    )
                        .setShowHeaderAction(isTopUpOrInternetPackage(transaction))
                        .bindTransaction(transaction)
                        .setShowSecondAction(isActionableTransaction(transaction))
                        .setShowDeleteButton(true)
                        .setShowExtraAction(true)
                        .apply {
                            // Withdrawals get a message chosen by payment state: paid shows the
                            // done text, and anything else, including missing payment details,
                            // shows the in-queue text.
                            if (transaction.isWithdrawal) {
                                if (transaction.paymentDetails?.isPayed == true) {
                                    setErrorMessage(getString(R.string.done_withdrawal_description))
                                } else {
                                    setErrorMessage(getString(R.string.in_the_queue_to_do_description))
                                }
                            }
                        }
                        .setButtonListener(getBaseActivity()!!)
                        .addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.transactionDescription2),
                                description = transaction.persianDescription,
                            )
                        )
                        .addRows(buildDetailRows(transaction))
                        .addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.transactionDate),
                                description = transaction.issuedAt,
                            )
                        )
                        .addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.transactionNumber),
                                description = transaction.internalTrackingNumber,
                                copyToClipboard = true,
                            )
                        )
                        .apply {
                            // Adds the bank tracking row only when the id is neither null nor
                            // empty; the row displays trackingDisplay, not the raw id.
                            if (transaction.paymentDetails?.bankTrackingId != null && transaction.paymentDetails?.bankTrackingId != "") {
                                addRow(
                                    BottomSheetRowDataModel(
                                        title = getString(R.string.bankTrackingId),
                                        description = transaction.paymentDetails?.trackingDisplay,
                                        copyToClipboard = true,
                                    )
                                )
                            }
                            // Bills force the header action off and show the bill description
                            // instead.
                            if (transaction.isBill) {
                                setShowHeaderAction(false)
                                setHasBillDescription(true)
                            }
                        }
                        .apply {
                            // The phone row is added only when the bill info carries a non-null,
                            // non-empty phone.
                            val phone = transaction.info?.bill?.phone
                            val hasPhone = phone != null && phone.isNotEmpty()
                            if (hasPhone) {
                                addRow(
                                    BottomSheetRowDataModel(
                                        title = getString(R.string.phone_number),
                                        description = transaction.info?.bill?.phone,
                                    )
                                )
                            }
                        }
                        .addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.rezayi_transaction_price),
                                isDescriptionPrice = true,
                                rowId = transaction.priceToman?.formatStyledText().toString()
                            )
                        )
                        .show()
                }
            }
        }
    }

    /**
     * Both helpers take a nullable transaction; a null one has a null type and yields false.
     */
    private fun isTopUpOrInternetPackage(transaction: Transaction?): Boolean {
        return transaction?.transactionType == "topUp" || transaction?.transactionType == "mobileInternetPackage"
    }

    /**
     * Five types enable the sheet's second action; any other type, or null, disables it.
     */
    private fun isActionableTransaction(transaction: Transaction?): Boolean {
        return when (transaction?.transactionType) {
            "topUp", "mobileInternetPackage", "addCredit", "charity", "bill" -> true
            else -> false
        }
    }

    /**
     * Returns the rows that depend on transactionType, which the generic sheet places after the
     * description. Unknown or null types yield an empty list.
     */
    private fun buildDetailRows(transaction: Transaction?): ArrayList<BottomSheetRowDataModel> {
        val rows = ArrayList<BottomSheetRowDataModel>()
        when (transaction?.transactionType) {
            "bill" -> {
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.billId),
                        description = transaction.info?.bill?.billId,
                        copyToClipboard = true,
                    )
                )
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.paymentId),
                        description = transaction.info?.bill?.paymentId,
                        copyToClipboard = true,
                    )
                )
            }
            "topUp" -> {
                // Direct top-ups show the plan type and SIM number. Other top-ups show the PIN
                // with a copy button only once paid, and unpaid ones add no rows.
                if (transaction.info?.topUp?.isDirect == true) {
                    // If no plan matches, or the fragment has no context, the type description
                    // falls back to an empty string.
                    val topupType = MobileOperator.TopUpPlan.fromType(transaction.info?.topUp?.type)
                    rows.add(
                        BottomSheetRowDataModel(
                            title = getString(R.string.type),
                            description = topupType?.let { context?.getString(it.chargeNameFa) } ?: "",
                        )
                    )
                    rows.add(
                        BottomSheetRowDataModel(
                            title = getString(R.string.phone_number),
                            description = transaction.info?.topUp?.simcardNumber,
                        )
                    )
                } else if (transaction.paymentDetails?.isPayed == true) {
                    rows.add(
                        BottomSheetRowDataModel(
                            title = getString(R.string.charge_result),
                            description = transaction.info?.topUp?.pin,
                            copyButton = true,
                        )
                    )
                }
            }
            "mobileInternetPackage" -> {
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.mobile_package_name),
                        description = transaction.info?.mobilePackage?.name,
                    )
                )
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.phone_number),
                        description = transaction.info?.mobilePackage?.phone,
                    )
                )
            }
            "airlineTicket" -> {
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.airlineTicket),
                        description = transaction.info?.airlineTicket?.summary,
                        copyToClipboard = false,
                    )
                )
                rows.add(
                    BottomSheetRowDataModel(
                        title = getString(R.string.passengerCount),
                        description = transaction.info?.airlineTicket?.getPassengerCountText(),
                        copyToClipboard = false,
                    )
                )
            }
        }
        return rows
    }


    /**
     * The destination row prefers the card number of a saved destination card linked to this
     * transaction's identifier, falling back to the transfer's own destination. The bank icon is
     * always derived from the transfer's destination.
     */
    private fun showMoneyTransferDetails(transaction: Transaction?) {
        val savedDestinationCard = getMainHost()?.getSavedDestinationCards()
            ?.find { card -> card.transactionIdentifier == transaction?.identifier }
        // No click handler is passed here, unlike the other two sheets, and every row is added
        // even when its value is null.
        TransactionResultSheet(getBaseActivity() ?: Base.getInstance())
            .bindTransaction(transaction)
            .setButtonListener(getBaseActivity()!!)
            .setShowExtraAction(true)
            .setShowDeleteButton(true)
            .setShowHeaderAction(false)
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionDescription),
                    description = transaction?.persianDescription,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionDate),
                    description = transaction?.issuedAt,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.sender),
                    description = transaction?.info?.moneyTransfer?.senderName,
                    descriptionIcon = R.font.bold_font,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.src),
                    description = transaction?.info?.moneyTransfer?.source,
                    sourceDrawable = DebitCard.getBankIconRes(transaction?.info?.moneyTransfer?.source),
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.receiver),
                    description = transaction?.info?.moneyTransfer?.receiverName,
                    descriptionIcon = R.font.bold_font,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.dest),
                    description = savedDestinationCard?.destinationCardNumber
                        ?: transaction?.info?.moneyTransfer?.destination,
                    sourceDrawable = DebitCard.getBankIconRes(transaction?.info?.moneyTransfer?.destination)
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionNumber),
                    description = transaction?.internalTrackingNumber,
                    copyToClipboard = true
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.bankTrackingId),
                    description = transaction?.paymentDetails?.trackingDisplay,
                    copyToClipboard = true
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.amount),
                    description = transaction?.priceToman?.formatStyledText().toString()
                )
            )
            .show()
    }

    /**
     * Builds fixed rows for description, tracking number, date and price, then adds flight rows
     * inside run. run returns the sheet itself, so the chain can go on to show().
     */
    private fun showAirlineTicketDetails(transaction: Transaction) {
        getMainHost()?.refreshUserInfo()

        TransactionResultSheet(getBaseActivity() ?: Base.getInstance(), DoNothingTransactionDetailsHandler)
            .bindTransaction(transaction)
            .setButtonListener(getBaseActivity()!!)
            .setShowExtraAction(true)
            .setShowDeleteButton(true)
            .setShowHeaderAction(false)
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionDescription),
                    description = transaction.persianDescription,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionNumber),
                    description = transaction.internalTrackingNumber,
                    copyToClipboard = true
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.transactionDate),
                    description = transaction.issuedAt,
                )
            )
            .addRow(
                BottomSheetRowDataModel(
                    title = getString(R.string.amount),
                    rowId = transaction.priceToman?.formatStyledText().toString(),
                    isDescriptionPrice = true
                )
            )
            .run {
                // A return trip counts as available when returnTravel exists and its flights list
                // is not known to be empty. Traced: null flights make isEmpty() null, and null !=
                // true is true, so it counts; an empty list gives true != true, which is false, so
                // the one-way layout is used.
                val isReturnFlightAvailable = transaction.info?.airlineTicket?.travels?.returnTravel != null &&
                    transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.isEmpty() != true

                // Round trip: outbound rows and passengers under the departure titles, then the
                // return flight's airline, number, date, source and destination.
                if (isReturnFlightAvailable) {

                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.flight_number2),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.flightNumber ?: "-",
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    // The date row is added only when the first flight has a Persian departure
                    // date, whereas flight numbers fall back to "-".
                    transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.persianDepartureDate?.let { departureDate ->
                        addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.flight_date),
                                description = departureDate,
                                descriptionIcon = R.font.bold_font,
                            )
                        )
                    }
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.source),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.departure?.name,
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    // The destination uses the last flight, so the final arrival is shown across
                    // connections. lastOrNull() gives null for an empty list, like firstOrNull above.
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.destination),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.lastOrNull()?.arrival?.name,
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    // The airline row carries both the name and the logo URL of the first outbound
                    // flight.
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.airlineName),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.name,
                            descriptionIcon = R.font.bold_font,
                            logo = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.logoUrl,
                        )
                    )
                    // Adds one passenger-information row per passenger, in list order; a null
                    // entry gives a row with a null name.
                    if (transaction.info?.airlineTicket?.passengers != null) {
                        transaction.info?.airlineTicket?.passengers?.forEach { passengerRequest ->
                            addRow(
                                BottomSheetRowDataModel(
                                    title = getString(R.string.passenger_information),
                                    description = passengerRequest?.fullName,
                                    descriptionIcon = R.font.bold_font,
                                )
                            )
                        }
                    }

                    // return flight
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.airlineName_return_date),
                            description = transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.firstOrNull()?.airline?.name,
                            descriptionIcon = R.font.bold_font,
                            logo = transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.firstOrNull()?.airline?.logoUrl,

                            )
                    )
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.flight_number_return),
                            description = transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.firstOrNull()?.flightNumber ?: "-",
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.firstOrNull()?.persianDepartureDate?.let { returnDate ->
                        addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.flight_date_return),
                                description = returnDate,
                                descriptionIcon = R.font.bold_font,
                            )
                        )
                    }

                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.source_return),
                            description = transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.firstOrNull()?.departure?.name,
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    // Under the guard above, flights here is either null, which makes the whole
                    // chain null, or non-empty, so last() has an element to return.
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.destination_return),
                            description = transaction.info?.airlineTicket?.travels?.returnTravel?.flights?.last()?.arrival?.name,
                            descriptionIcon = R.font.bold_font,
                        )
                    )
                    this
                } else {
                    // One-way: the same outbound rows and passenger list under the one-way titles,
                    // with no return rows.
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.flight_number),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.flightNumber ?: "-",
                            descriptionIcon = R.font.bold_font,

                            )
                    )
                    transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.persianDepartureDate?.let { departureDate ->
                        addRow(
                            BottomSheetRowDataModel(
                                title = getString(R.string.flight_date_departure2),
                                description = departureDate,
                                descriptionIcon = R.font.bold_font,
                            )
                        )
                    }

                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.source2),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.departure?.name,
                            descriptionIcon = R.font.bold_font,

                            )
                    )
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.destination2),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.lastOrNull()?.arrival?.name,
                            descriptionIcon = R.font.bold_font,

                            )
                    )
                    addRow(
                        BottomSheetRowDataModel(
                            title = getString(R.string.airlineName_departure_date),
                            description = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.name,
                            descriptionIcon = R.font.bold_font,
                            logo = transaction.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.logoUrl,

                            )
                    )
                    if (transaction.info?.airlineTicket?.passengers != null) {
                        transaction.info?.airlineTicket?.passengers?.forEach { passengerRequest ->
                            addRow(
                                BottomSheetRowDataModel(
                                    title = getString(R.string.passenger_information),
                                    description = passengerRequest?.fullName,
                                    descriptionIcon = R.font.bold_font,
                                )
                            )
                        }
                    }
                    this
                }
            }
            .show()
    }

}
