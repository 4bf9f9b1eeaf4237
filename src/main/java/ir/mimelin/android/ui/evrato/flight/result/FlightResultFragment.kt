/*
 * Shows the flight search results for one leg of a trip, with a horizontal strip of selectable
 * dates above a sortable, filterable list. onCreate reads the search and leg flags from the
 * arguments, and onCreateView builds every view in code. onViewReady then fills the date strip,
 * wires the listeners, starts the presenter and calls resetAndReload, which asks the presenter to
 * load flights. The presenter answers through onFlightsLoaded, possibly more than once, with
 * startFrom marking a fresh result set. onFilterApplied narrows allFlights into filteredFlights,
 * and a five-minute timer armed on each fresh result set offers a reload sheet. A tapped flight is
 * stored on searchInfo, the presenter is told, and updateActivityButtons moves the host activity
 * on.
 */
package ir.mimelin.android.ui.evrato.flight.result

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import analytics.FontUtils
import analytics.Logger
import analytics.ScreenUtils
import analytics.color
import analytics.dp
import analytics.dpFloat
import analytics.drawable
import analytics.setOnItemClickListener
import analytics.setPaddingDp
import calendar.DateItem
import calendar.DateItemFactory
import dagger.hilt.android.AndroidEntryPoint
import app.flight.model.FlightInfo
import flightresult.FlightResultPresenter
import flightresult.FlightResultView
import app.inquiry.FlightType
import app.inquiry.InquiryAdapter
import app.inquiry.LayoutParamsBuilder.frameParams
import app.inquiry.LayoutParamsBuilder.frameParamsGravity
import app.inquiry.LayoutParamsBuilder.linearParams
import app.inquiry.LayoutParamsBuilder.matchParent
import app.inquiry.LayoutParamsBuilder.newFrameParamsWithMargins
import app.inquiry.LayoutParamsBuilder.wrapContent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.useful.FlightsFilterBottomSheet
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.widgets.SortView
import ir.mimelin.android.widget.DividerView
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.HSTextView
import java.util.Calendar
import javax.inject.Inject
import app.ui.sheet.ReloadSheet

/**
 * Acts as the presenter's view and as the filter sheet's listener, so both call back into this
 * fragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class FlightResultFragment : Hilt_FlightResultFragment(), FlightResultView,
    FlightsFilterBottomSheet.FilterListener {

    private lateinit var tvFlightsCount: HSTextView
    private lateinit var tvPassengerCount: HSTextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyStateView: EmptyStateView
    private lateinit var btnSort: FloatingActionButton
    private lateinit var rvResults: RecyclerView
    /**
     * The same FlightInfo the presenter loads from; tapping a day or a flight writes into it.
     */
    private var searchInfo: FlightInfo? = null
    private var daysAdapter: DaysAdapter? = null
    var resultsAdapter: InquiryAdapter? = null
    /**
     * Index into daysList of the highlighted day; the strip builder and the click handler keep it
     * pointing at the entry whose isSelected is true.
     */
    private var selectedDayIndex = 0
    /**
     * Leg flags from the arguments; newInstance defaults to departure true and return false.
     */
    private var isDepartureTicket = false
    private var isReturnTicket = false

    @Inject
    lateinit var presenter: FlightResultPresenter<FlightResultView>

    private lateinit var months: Array<String>
    private lateinit var daysInWeek: Array<String>
    private var rootLayout: FrameLayout? = null
    private lateinit var rvDays: RecyclerView
    /**
     * Ordered latest date first: forward days are inserted at index 0 and backward days are
     * appended.
     */
    private val daysList = ArrayList<FlightInfo.FlightDate>()
    private val todayDate = DateItem()

    /**
     * Every flight received since the last fresh result set, across all calls to onFlightsLoaded.
     */
    private val allFlights = ArrayList<FlightModel>()
    /**
     * Rebuilt from allFlights on each filter application, so filters never stack on an earlier
     * result.
     */
    private val filteredFlights = ArrayList<FlightModel>()
    /**
     * Distinct airlines in order of first appearance, offered as choices in the filter sheet.
     */
    private val airLines = ArrayList<FlightModel.AirLine>()
    /**
     * Current filter choices, handed to the filter sheet and cleared by resetAndReload.
     */
    private var selectedTime = ""
    private var selectedSeatClass = ""
    private var selectedType = ""
    private var selectedAirLines = HashMap<String, Boolean>()
    /**
     * Holds one of the three tags below once the user sorts; sortFlights ignores any other value.
     */
    private var sortTag = ""
    private val sortByTime = "time"
    private val sortByPriceAsc = "price_asc"
    private val sortByPriceDesc = "price_desc"
    private val handler = Handler()
    /**
     * Posted once per fresh result set and removed on reload, on view teardown and when moving on,
     * so the expiry sheet appears only if the list sits unused.
     */
    private val timeoutRunnable = Runnable { showExpiredDialog() }

    /**
     * 5 × 60 × 1000 = 300000 ms, or five minutes.
     */
    private val timeoutMillis = 5 * 60 * 1000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; a missing or mismatched value leaves
        // searchInfo null.
        searchInfo = arguments?.getSerializable("info") as? FlightInfo
        isDepartureTicket = arguments?.getBoolean("isDepartureTicket", false) ?: false
        isReturnTicket = arguments?.getBoolean("isReturnTicket", false) ?: false
        Logger.log("DATE_CHECK, info is $searchInfo")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createContentView(inflater.context)

    override fun onDestroyView() {
        // Detaching the presenter and removing the pending timeout stop callbacks from reaching
        // views that no longer exist.
        presenter.detach()
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached here and detached in onDestroyView, so the presenter's lifetime matches the
        // view's.
        presenter.attach(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View) {
        // todayDate becomes the current calendar date and is the earliest day in the strip for a
        // departure leg.
        todayDate.set(
            DateItemFactory(
                Calendar.getInstance().apply {
                    set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE))
                }
            )
        )
        // The strip's earliest day: the departure date for a return leg, otherwise today.
        val selectedDate =
            if (isReturnTicket) searchInfo?.departureDate!! else todayDate  //today if not selected return
        // The day highlighted at first: the return date for a return leg, otherwise the departure
        // date.
        val selectedEndDate = if (isReturnTicket) searchInfo?.returnDate else searchInfo?.departureDate
        // Only a round trip caps the forward days, at the return date.
        val endDate = if (searchInfo?.tripType == FlightType.ROUND_TRIP) searchInfo?.returnDate else null
        daysList.clear()
        selectedDayIndex = 0
        // With no date to highlight, the strip stays empty.
        if (selectedEndDate != null) {

            val date = FlightInfo.FlightDate()
            date.set(selectedEndDate.day, selectedEndDate.month, selectedEndDate.year)
            date.isSelected = true
            daysList.add(date)

            ///Forward Days(after selected date)
            forwardLoop@ for (i in 1..50) {
                val forwardDate = FlightInfo.FlightDate()

                // Each day is offset from the highlighted date by i, not stepped from the previous
                // entry.
                val dateFactory = DateItemFactory(date.year, date.month, date.day)
                dateFactory.addDays(i)
                forwardDate.set(dateFactory.day, dateFactory.month, dateFactory.year)

                daysList.add(0, forwardDate)
                ++selectedDayIndex
                // The check runs after the add, so the end date itself is in the list.
                if (endDate != null)
                    if (endDate.year == forwardDate.year && endDate.month == forwardDate.month && endDate.day == forwardDate.day)
                        break@forwardLoop

            }

            //Backward Days (before selected date)
            if (selectedDate.year != date.year || selectedDate.month != date.month || selectedDate.day != date.day) {
                backwardLoop@ for (i in 1..50) {
                    val backwardDate = FlightInfo.FlightDate()

                    val dateFactory = DateItemFactory(date.year, date.month, date.day)
                    dateFactory.subtractDays(i)
                    backwardDate.set(dateFactory.day, dateFactory.month, dateFactory.year)
                    daysList.add(backwardDate)

                    if (selectedDate.year == backwardDate.year && selectedDate.month == backwardDate.month && selectedDate.day == backwardDate.day)
                        break@backwardLoop
                }
            }

            // The adapter was created empty in createContentView and must be told the list is now
            // filled.
            daysAdapter?.notifyDataSetChanged()
        }

        rvDays.setOnItemClickListener { itemView, position ->
            if (position == selectedDayIndex)
                return@setOnItemClickListener

            // Clears the old highlight and rebinds that row before moving the index.
            daysList[selectedDayIndex].isSelected = false
            daysAdapter?.notifyItemChanged(selectedDayIndex)
            selectedDayIndex = position
            daysList[selectedDayIndex].isSelected = true
            (itemView as? DayItemView)?.setSelectedState(true)
            scrollDaysTo(selectedDayIndex)

            // The chosen date is written back into searchInfo for this leg, so the reload that
            // follows searches that day.
            if (isDepartureTicket)
                searchInfo?.departureDate = daysList[selectedDayIndex]
            else if (isReturnTicket)
                searchInfo?.returnDate = daysList[selectedDayIndex]

            resetAndReload()
        }

        rvResults.addOnScrollListener(LogScrollListener())
        swipeRefreshLayout.setOnRefreshListener {
            resetAndReload()
        }
        // Centres the highlighted day once the strip is filled.
        scrollDaysTo(selectedDayIndex)


        // The presenter is started before the first resetAndReload below.
        presenter.start()

        // Builds a new popup on each tap; each option is shown checked when its tag equals the
        // current sortTag.
        btnSort.setOnClickListener { view ->
            val popupWindow = PopupWindow(view.context)
            val sortView = SortView(view.context)
            val name1 = getString(R.string.sort_by_flight_time)
            sortView.addItem(name1, sortTag == sortByTime, sortByTime)
            val name2 = getString(R.string.sort_by_price_asc)
            sortView.addItem(name2, sortTag == sortByPriceAsc, sortByPriceAsc)
            val name3 = getString(R.string.sort_by_price_desc)
            sortView.addItem(name3, sortTag == sortByPriceDesc, sortByPriceDesc)

            popupWindow.contentView = sortView

            sortView.setOnItemClickListener(object : SortView.OnTagClickListener {
                override fun onTagClick(tag: String) {
                    popupWindow.dismiss()
                    // Picking the active option only closes the popup.
                    if (sortTag == tag) {
                        return
                    }
                    sortTag = tag
                    sortFlights()
                }

            })
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))

            // Popup enter transitions exist only from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                popupWindow.enterTransition = Slide()
            }

            // Negative offsets shift the popup left and up from the button's lower-left corner, so
            // it opens above the bottom-right button.
            popupWindow.showAsDropDown(view, -128.dp, -216.dp)
        }

        // The first load; later loads come from a day tap, pull-to-refresh or the expiry sheet.
        resetAndReload()
    }

    override fun showEmptyState() {
        // INVISIBLE rather than GONE, so the centred view keeps its layout space.
        emptyStateView.visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        emptyStateView.visibility = View.INVISIBLE
    }

    /**
     * Run by timeoutRunnable. Cancel leaves through the host activity's back handling, and reload
     * starts a fresh search, which re-arms the timer when results arrive.
     */
    fun showExpiredDialog() {
        activity?.let {
            ReloadSheet(it).setOnActionListener(object : ReloadSheet.OnSheetActionListener {
                override fun onCancel() {
                    (baseActivity() as? FlightActivity)?.onBackPressed()
                }

                override fun onReload(
                ) {

                    resetAndReload()
                }

            }).buildContent()
        }
    }

    /**
     * Passes the current choices and the airline list; the result returns through onFilterApplied
     * because this fragment is the listener. Needs a non-null baseActivity().
     */
    fun showFilterSheet() {
        FlightsFilterBottomSheet(baseActivity()!!).setFilters(
            selectedTime, selectedSeatClass,
            selectedType, airLines, selectedAirLines
        )
            .setFilterListener(this)
            .show()
    }

    /**
     * Sorts the adapter's own item list in place and refreshes it. If a comparator throws, the
     * exception is caught and discarded and the refresh call is skipped.
     */
    private fun sortFlights(
    ) {
        try {
            when (sortTag) {
                sortByTime ->
                {
                    resultsAdapter?.items?.sortWith(TimeComparator())
                    resultsAdapter?.notifyDataSetChanged()
                }
                sortByPriceAsc -> {
                    resultsAdapter?.items?.sortWith(PriceAscComparator())
                    resultsAdapter?.notifyDataSetChanged()
                }
                sortByPriceDesc -> {
                    // The descending sort runs only with two or more items, but the adapter is
                    // refreshed either way.
                    if ((resultsAdapter?.items?.size ?: 0) > 1) {
                        resultsAdapter?.items?.sortWith(PriceDescComparator())
                    }

                    resultsAdapter?.notifyDataSetChanged()
                }
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * Called by the filter sheet. The sheet's map entries are copied into selectedAirLines rather
     * than keeping the sheet's map.
     */
    override fun onFilterApplied(
        time: String,
        seatClass: String,
        type: String,
        mSelectedAirLines: HashMap<String, Boolean>
    ) {
        selectedTime = time
        selectedSeatClass = seatClass
        selectedType = type
        selectedAirLines.clear()
        selectedAirLines.putAll(mSelectedAirLines)
        Logger.log("airline list selected")
        println(mSelectedAirLines)
        filteredFlights.clear()
        // A flight is kept only when all four checks pass, always starting from the full
        // allFlights.
        val filtered = allFlights.filter { flight ->
            flight.matchesTime(time) &&
                    flight.matchesSeatClass(seatClass) &&
                    flight.matchesFlightType(type) &&
                    flight.matchesAirLines(selectedAirLines)
        }
        filteredFlights.addAll(filtered)

        resultsAdapter?.let { adapter ->
            val inquiryItems = filteredFlights.map { flight ->
                flight.isVisible = flight.isVisible
                flight.isSelected = flight.isSelected
                InquiryAdapter.InquiryItem.FlightItem(flight, searchInfo!!)
            }
            // Replaces the adapter's items with the filtered rows; the count then shows the
            // filtered size.
            adapter.updateItems(inquiryItems)
        }
        updateFlightsCount(filteredFlights.size)
        if (filteredFlights.size > 0) {
            rvResults.smoothScrollToPosition(0)
        }
        // The new rows arrive unsorted, so the current sort is applied again.
        sortFlights()
    }

    /**
     * Collects each non-null airline once, using the list's contains check, in the order flights
     * were received.
     */
    private fun buildAirLineList(
    ) {
        airLines.clear()
        allFlights.forEach { flight ->
            if (flight.airLine != null && !airLines.contains(flight.airLine!!))
                airLines.add(flight.airLine!!)
        }
        Logger.log("airline list: ")
        airLines.forEach {
            Logger.log(it.toString())
        }
    }

    /**
     * Stacks views in one FrameLayout: a divider, the 64-high day strip at the top, the
     * pull-to-refresh results list, a centred empty state and a sort button at the bottom right.
     */
    private fun createContentView(context: Context): View {
        val container = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A clickable root consumes touches, so they do not reach views underneath this
            // fragment.
            isClickable = true
            setBackgroundColor(color(context, colorResource = R.color.bgXLight))
        }

        RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setBackgroundColor(color(R.color.bgLight))
            daysAdapter = DaysAdapter(context)
            adapter = daysAdapter
            rvDays = this
        }.also {
            // The snap helper settles the strip on the day nearest the centre after a fling.
            LinearSnapHelper().attachToRecyclerView(it)
            container.addView(
                DividerView(context),
                frameParams(ViewGroup.LayoutParams.MATCH_PARENT, dpFloat(1))
            )
            container.addView(
                it,
                frameParamsGravity(
                    matchParent,
                    64,
                    Gravity.TOP,
                )
            )
        }


        tvFlightsCount = HSTextView(context, R.font.iran_sans_bold, 14f, R.color.textSecondary).apply {
            gravity = Gravity.RIGHT
        }
        tvPassengerCount = HSTextView(context, R.font.iran_sans_medium, 14f, R.color.primaryText)

        swipeRefreshLayout = SwipeRefreshLayout(context).apply {
            setColorSchemeResources(R.color.jungleGreen, R.color.orange, R.color.blue)
            // Moves the refresh spinner down to 112dp so it shows below the day strip.
            setProgressViewOffset(false, 0, 112.dp)
        }.also {
            // A tapped flight row is stored as the departure or return choice for this leg, then
            // the presenter is told. When both flags match, nothing is stored but the presenter is
            // still called.
            resultsAdapter = InquiryAdapter(arrayListOf(), { item ->
                if (item is InquiryAdapter.InquiryItem.FlightItem) {
                    if (isDepartureTicket && !isReturnTicket)
                        searchInfo?.departureFlightModel = item.flight

                    if (isReturnTicket && !isDepartureTicket)
                        searchInfo?.returnFlightModel = item.flight

                    presenter.onFlightSelected()
                }
            })

            rvResults = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                resultsAdapter?.setRecyclerView(this)
                adapter = resultsAdapter
                // The 68dp top padding, with clipToPadding off, lets the first row clear the day
                // strip while still scrolling under it; the 56dp bottom padding keeps room near
                // the sort button.
                setPaddingDp(0, 68, 0, 56)
                clipToPadding = false
            }
            it.addView(
                rvResults,
                frameParams(matchParent, matchParent.toFloat())

            )
            container.addView(
                it,
                frameParams(matchParent, matchParent.toFloat())

            )
        }
        emptyStateView = EmptyStateView(context).apply {
            setLogo(R.drawable.icon_empty_state)
            setDescription(context.getString(R.string.flight_result_empty_state_text))
            visibility = View.INVISIBLE
        }.also {
            container.addView(
                it,
                frameParamsGravity(
                    matchParent, wrapContent,
                    Gravity.CENTER_VERTICAL
                )
            )
        }

        btnSort = FloatingActionButton(context).apply {
            compatElevation = 0f
            size = FloatingActionButton.SIZE_NORMAL
            setImageDrawable(drawable(context, R.drawable.ic_sort))
            supportImageTintList = ColorStateList.valueOf(Color.WHITE)

            supportBackgroundTintList =
                ColorStateList.valueOf(color(context, colorResource = R.color.secondary))
            // The sort button stays off until onFlightsLoaded has results to sort.
            isEnabled = false
        }.also {
            container.addView(
                it,
                newFrameParamsWithMargins(
                    wrapContent,
                    wrapContent.toFloat(),
                    Gravity.BOTTOM or Gravity.RIGHT,
                    0f,
                    0f,
                    16f,
                    16f
                )
            )
        }

        // Draws the day strip above the results list that shares its area.
        rvDays.bringToFront()
        rootLayout = container
        return container
    }

    /**
     * Loads the month names once. Months are 1-based, so month 1 reads index 0.
     */
    private fun getMonthNameOf(dateItem: DateItem): String {
        if (!::months.isInitialized)
            months = this.resources.getStringArray(R.array.persian_months)
        return months[dateItem.month - 1]
    }

    /**
     * Loads the weekday names once; weekDayIndex is used directly as a 0-based index.
     */
    private fun getWeekDayNameOf(dateItem: DateItem): String {
        if (!::daysInWeek.isInitialized)
            daysInWeek = this.resources.getStringArray(R.array.persian_week_days)

        return daysInWeek[dateItem.weekDayIndex]
    }

    /**
     * Clears the filters, the list and the empty state, then reloads. sortTag is kept, so
     * onFlightsLoaded reapplies the last sort. Needs a non-null searchInfo.
     */
    private fun resetAndReload() {
        showProgress()
        hideEmptyState()
        selectedTime = ""
        selectedSeatClass = ""
        selectedType = ""
        filteredFlights.clear()
        resultsAdapter?.updateItems(emptyList())
        selectedAirLines.clear()
        airLines.clear()
        presenter.loadFlights(searchInfo!!)
    }

    /**
     * The offset centres an 80dp day item. Example: a 360dp-wide screen gives (360 − 80) / 2 =
     * 140dp from the left edge.
     */
    private fun scrollDaysTo(index: Int) {
        (rvDays.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            index,
            (ScreenUtils.getScreenWidth(rvDays.context) - 80.dp) / 2
        )
    }

    /**
     * startFrom 0 starts a fresh result set: it clears allFlights, disables sorting and restarts
     * the five-minute timer. Any other value appends to the current set. Each call rebuilds the
     * adapter from all of allFlights.
     */
    override fun onFlightsLoaded(
        departureFlights: ArrayList<FlightModel>,
        returnFlights: ArrayList<FlightModel>,
        startFrom: Int
    ) {
        swipeRefreshLayout.isRefreshing = false

        if (startFrom == 0) {
            btnSort.isEnabled = false
            allFlights.clear()
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, timeoutMillis)
        }

        // A return leg shows the return list; every other case shows the departure list.
        if (isReturnTicket) {

            allFlights.addAll(returnFlights)

            resultsAdapter?.let { adapter ->
                val inquiryItems = allFlights.map { flight ->
                    flight.isVisible = isDepartureTicket
                    flight.isSelected = isReturnTicket
                    InquiryAdapter.InquiryItem.FlightItem(flight, searchInfo!!)
                }
                adapter.updateItems(inquiryItems)
            }

            // The empty state appears only when a fresh result set is empty; appended empty
            // results keep it hidden.
            if (startFrom == 0 && returnFlights.isEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }

            buildAirLineList()

        } else {
            allFlights.addAll(departureFlights)

            resultsAdapter?.let { adapter ->
                val inquiryItems = allFlights.map { flight ->
                    flight.isVisible = isDepartureTicket
                    flight.isSelected = isReturnTicket
                    InquiryAdapter.InquiryItem.FlightItem(flight, searchInfo!!)
                }
                adapter.updateItems(inquiryItems)
            }

            if (startFrom == 0 && departureFlights.isEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }
            buildAirLineList()
        }

        // Shows the total passenger count, or 0 when searchInfo is null.
        tvPassengerCount.text =
            getString(R.string.number_of_total_passenger, searchInfo?.totalPassengerCount ?: 0)
        updateFlightsCount(allFlights.size)
        btnSort.isEnabled = true
        // Applies the last chosen sort to the rebuilt list.
        sortFlights()
        hideProgress()
    }

    /**
     * A one-way trip always uses the one-way text. Otherwise the text depends on the leg, with
     * one-way as the fallback when neither flag is set.
     */
    fun updateFlightsCount(count: Int) {
        if (searchInfo?.tripType == FlightType.ONE_WAY) {
            tvFlightsCount.text = getString(R.string.flights_count_one_way, count)
        } else if (isDepartureTicket) {
            tvFlightsCount.text = getString(R.string.departure_flights_count, count)
        } else if (isReturnTicket) {
            tvFlightsCount.text = getString(R.string.return_flights_count, count)
        } else
            tvFlightsCount.text = getString(R.string.flights_count_one_way, count)

    }

    /**
     * Stops the timer, then opens return results for the departure leg of a round trip and
     * passengers in every other case. Requires the host to be a FlightActivity, since the cast is
     * unchecked.
     */
    override fun updateActivityButtons() {
        handler.removeCallbacks(timeoutRunnable)
        if (searchInfo?.tripType == FlightType.ROUND_TRIP && isDepartureTicket && !isReturnTicket) {
            (baseActivity() as FlightActivity).openReturnResult()
        } else {
            (baseActivity() as FlightActivity).openReturnPassengers()
        }
    }

    /**
     * Binds the fragment's daysList directly, as an inner class, so changes to that list need a
     * notify call here.
     */
    inner class DaysAdapter constructor(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // The title is the weekday name; the subtitle is the day number followed by the month
            // name.
            val weekDayName = getWeekDayNameOf(daysList[position])
            val monthName = getMonthNameOf(daysList[position])
            (holder.itemView as DayItemView).setValues(
                weekDayName,
                String.format("%s %s", daysList[position].day, monthName)
            )
            (holder.itemView as DayItemView).setSelectedState(daysList[position].isSelected == true)

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val dayItemView = DayItemView(context)
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 8.dp
                leftMargin = 4.dp

                rightMargin = 4.dp
            }
            dayItemView.layoutParams = layoutParams
            return DayViewHolder(dayItemView)
        }

        override fun getItemCount(): Int = daysList.size

        inner class DayViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * A day cell fixed at 80×50dp that paints a rounded background behind its two text lines. The
     * paint colour and text colours switch in setSelectedState.
     */
    class DayItemView(context: Context) : LinearLayout(context) {

        private var isSelected: Boolean = false
        private val maxWidth: Int = 80.dp
        private var maxHeight: Int = 50.dp
        private val selectedBackgroundColor: Int = color(context, R.color.secondary)
        private val backgroundColor: Int = color(context, R.color.bgWhite)
        private val primaryTextColor: Int = color(context, R.color.bgWhite)
        private val secondaryTextColor: Int = color(context, R.color.textDisabled)
        private val typefaceSelected: Typeface = FontUtils.getTypeface(context)
        private val typefaceNormal: Typeface = FontUtils.getTypeface(context)
        /**
         * 8dp corner radius for the background drawn in dispatchDraw.
         */
        private val cornerRadius = dpFloat(8)
        private val rect: RectF = RectF()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val titleView: TextView
        private val subtitleView: TextView

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL
            titleView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                typeface = typefaceSelected
                setTextColor(primaryTextColor)
            }
            subtitleView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                typeface = typefaceSelected
                setTextColor(primaryTextColor)
                setPadding(0, 0, 0, 2.dp)
            }


            addView(titleView, linearParams(wrapContent, wrapContent))
            addView(subtitleView, linearParams(wrapContent, wrapContent))
        }

        fun setSelectedState(selected: Boolean) {
            isSelected = selected
            if (isSelected) {
                paint.color = selectedBackgroundColor
                titleView.setTextColor(primaryTextColor)
                subtitleView.setTextColor(primaryTextColor)

                titleView.typeface = typefaceSelected
                subtitleView.typeface = typefaceSelected
                invalidate()
            } else {
                paint.color = backgroundColor
                titleView.typeface = typefaceNormal
                subtitleView.typeface = typefaceNormal

                titleView.setTextColor(secondaryTextColor)
                subtitleView.setTextColor(secondaryTextColor)
                invalidate()
            }
        }

        /**
         * The rounded rectangle is drawn before the children, so the text stays on top of it.
         */
        override fun dispatchDraw(canvas: Canvas?) {

            canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

            super.dispatchDraw(canvas)

        }

        /**
         * Ignores the parent's measure specs; the cell is always exactly 80dp by 50dp.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

            super.onMeasure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY),
            )
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The background stops 4dp short of the bottom edge. Example: a 50dp-tall cell gets a
            // 46dp-tall background.
            rect.set(0f, 0f, w.toFloat(), h - dpFloat(4))
        }

        fun setValues(title: String, subtitle: String) {
            titleView.text = title
            subtitleView.text = subtitle
        }
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate; the defaults open a departure
         * leg.
         */
        fun newInstance(
            info: FlightInfo,
            isDepartureTicket: Boolean = true,
            isReturnTicket: Boolean = false
        ): FlightResultFragment {
            val args = Bundle().apply {
                putSerializable("info", info)
                putBoolean("isDepartureTicket", isDepartureTicket)
                putBoolean("isReturnTicket", isReturnTicket)
            }
            val fragment = FlightResultFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
