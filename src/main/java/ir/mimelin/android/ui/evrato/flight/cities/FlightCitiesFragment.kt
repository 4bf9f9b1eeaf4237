/*
 * Builds a flight search form entirely in code and keeps one FlightInfo, taken from the fragment
 * arguments, as the request that every control edits in place. createContentView, called from
 * onCreateView, creates and lays out all views. setupViews then seeds the passenger lists, sets
 * the initial trip type and attaches every listener, so it relies on those lateinit views already
 * existing. City choices come back from CitiesListActivity through onActivityResult, and date
 * choices come from the date picker through onDateSelected, where id 1 means departure and 2 means
 * return. Submitting validates the request, rewrites its dates from the locally held SelectedDate
 * values, tells the presenter and asks the hosting FlightActivity to open results.
 */
package ir.mimelin.android.ui.evrato.flight.cities

import analytics.applyTint
import analytics.dp
import analytics.getColor
import analytics.getColorRes
import analytics.getDrawableCompat
import analytics.getString2
import analytics.px
import analytics.setPaddingDp
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.flight.model.FlightInfo
import app.inquiry.FlightType
import app.inquiry.LayoutParamsBuilder
import app.inquiry.PassengerType
import app.shop.ui.TextFieldFactory
import app.shop.ui.TextFieldView2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import datelistener.DatePickerListener
import datepicker.DatePickerConfig
import dates.DateItem
import dates.DateItemFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.base.view.getBaseActivity
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.evrato.flight.cities.select_city.CitiesListActivity
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerCountView
import ir.mimelin.android.widget.TripTypeView
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import presenters.FlightCitiesPresenter

/**
 * The class extends the Hilt-generated Hilt_FlightCitiesFragment, while the annotation argument
 * names BaseFragment as the real superclass; presenter is injected through that base. Implementing
 * DatePickerListener lets build(this) in the date field listeners send picker results to
 * onDateSelected.
 */
@AndroidEntryPoint(BaseFragment::class)
class FlightCitiesFragment : Hilt_FlightCitiesFragment(), DatePickerListener {

    /**
     * Returned from onCreateView as the fragment's view. Its generated id is what the
     * ConstraintSet below anchors the ScrollView to.
     */
    private lateinit var flRootLayout: ConstraintLayout
    private lateinit var sv: ScrollView
    /**
     * Single vertical column holding every form row; the order of the addView calls into it is the
     * order on screen.
     */
    private lateinit var llScrollViewContainer: LinearLayout
    private lateinit var tripTypeView: TripTypeView
    /**
     * The four text fields act as display-only pickers: each click opens another screen, and the
     * chosen value is shown through setHint rather than as typed text.
     */
    private lateinit var etOrigin: TextFieldView2
    private lateinit var etDestination: TextFieldView2
    private lateinit var etDepartureDate: TextFieldView2
    private lateinit var etReturnDate: TextFieldView2
    /**
     * Overlays the route stack; each tap rotates it to the angle chosen by isSwapped.
     */
    private lateinit var btnSwap: FloatingActionButton
    private lateinit var flRouteContainer: FrameLayout
    private lateinit var flOrigin: FrameLayout
    private lateinit var flDestination: FrameLayout
    private lateinit var flReturnDate: FrameLayout
    private lateinit var flDepartureDate: FrameLayout
    private lateinit var tvPassengersTitle: HSTextView
    private lateinit var btnSubmit: HSButton
    /**
     * Each counter shows the size of the matching passenger list in searchRequest and is refreshed
     * after every add or remove.
     */
    private lateinit var passengerCountViewAdult: PassengerCountView
    private lateinit var passengerCountViewChild: PassengerCountView
    private lateinit var passengerCountViewInfant: PassengerCountView

    /**
     * Attached in onViewCreated before super is called and detached in onDestroyView; the submit
     * handler and onViewPrepared call it between those two points.
     */
    @Inject
    lateinit var presenter: FlightCitiesPresenter<Any>

    companion object {
        // The FlightInfo is stored under the key "info", the same key onCreate reads back and the
        // city picker intents forward.
        fun newInstance(info: FlightInfo): FlightCitiesFragment {
            val args = Bundle().apply {
                putSerializable("info", info)
            }
            return FlightCitiesFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * The one request the whole form mutates. It is null when the arguments lack a FlightInfo
     * under "info"; then every ?. write is skipped and submit stops at the origin check.
     */
    private var searchRequest: FlightInfo? = null
    /**
     * Only chooses the swap button's target rotation: 180 on the first tap, 0 on the next. Which
     * airport is where lives in searchRequest.
     */
    private var isSwapped = false

    // Request code for picking cities
    private val cityRequestCode = 1020

    // Selected departure and return dates
    private var departureDate = SelectedDate()
    private var returnDate = SelectedDate()

    private var needsFocus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? gives null instead of throwing when the key is missing or holds another type.
        searchRequest = arguments?.getSerializable("info") as? FlightInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = inflater.context
        // The view tree is built in code rather than inflated; the inflater's context is used so
        // its theme resolves the colors and attributes.
        return createContentView(ctx)
    }

    override fun onResume() {
        super.onResume()
        // Two seconds (2000 ms) after each resume, focus moves to the submit button; view?. posts
        // nothing when the fragment has no view at that moment.
        view?.postDelayed({
            btnSubmit.requestFocus()
            needsFocus = false
        }, 2000)
    }

    override fun onStop() {
        // Reset before super, so the next resume starts from the focus-needed state again.
        needsFocus = true
        super.onStop()
    }

    private fun createContentView(ctx: Context): View {
        // Root layout
        flRootLayout = ConstraintLayout(ctx).apply {
            // ConstraintSet connects views by id, so both the root and the ScrollView need
            // generated ids; with NO_ID the connections would have no target.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // A clickable root consumes touches that land on empty space, so they do not reach
            // views stacked beneath this fragment.
            isClickable = true
            setBackgroundColor(ctx.getColorRes(R.color.bg_view))
        }

        // ScrollView
        sv = ScrollView(ctx).apply {
            isVerticalScrollBarEnabled = false
            id = View.generateViewId()
        }

        // Inner container
        llScrollViewContainer = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // The 64 dp bottom padding with clipToPadding off lets the last row, the submit
            // button, scroll clear of the bottom edge while content can still draw inside the
            // padding.
            setPaddingDp(0, 0, 0, 64)
            clipToPadding = false
        }

        // TripType toggle view
        tripTypeView = TripTypeView(ctx).apply {
            // Added inside its own apply block before any other row, so it becomes the first row
            // of the column, above the route.
            val lp = LayoutParamsBuilder.linearParams(
                LayoutParamsBuilder.WRAP_CONTENT,
                LayoutParamsBuilder.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 16.dp
                bottomMargin = 16.dp
            }
            llScrollViewContainer.addView(this, lp)
        }

        // Text fields
        etOrigin = TextFieldFactory.createTextField(
            requireContext(),
            llScrollViewContainer.getString2(R.string.flight_origin)
        ).apply {
            setIconRes(R.drawable.ic_take_off_bold)
            setOnClickListener {
                startActivityForResult(
                    Intent(requireActivity(), CitiesListActivity::class.java)
                        .putExtra("info", searchRequest)
                        .putExtra("origin_click", true),
                    cityRequestCode
                )
            }
        }

        // Wrapper that the route stack positions; etOrigin's own root carries the click listener
        // and is what the swap animates.
        flOrigin = FrameLayout(ctx).apply {
            isClickable = true
            addView(
                etOrigin.root,
                LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT)
            )
        }

        etDestination = TextFieldFactory.createTextField(
            requireContext(),
            llScrollViewContainer.getString2(R.string.flight_destination)
        ).apply {
            setIconRes(R.drawable.ic_landing_bold)
            setOnClickListener {
                startActivityForResult(
                    Intent(requireActivity(), CitiesListActivity::class.java)
                        .putExtra("info", searchRequest)
                        .putExtra("destination_click", true),
                    cityRequestCode
                )
            }
        }

        flDestination = FrameLayout(ctx).apply {
            requestFocus()
            addView(
                etDestination.root,
                LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT)
            )
        }

        // Swap button (FAB) + route container
        btnSwap = FloatingActionButton(ctx).apply {
            // Flat mini button. Its background is tinted with the card color, and its icon with
            // wallet_balance both on the drawable and through supportImageTintList.
            compatElevation = 0.px
            size = FloatingActionButton.SIZE_MINI
            setImageDrawable(ctx.getDrawableCompat(R.drawable.ic_flight_swap)?.apply {
                applyTint(getColor(R.color.wallet_balance))
            })
            supportImageTintList = ContextCompat.getColorStateList(context, R.color.wallet_balance)
            supportBackgroundTintList = ColorStateList.valueOf(ctx.getColorRes(R.color.card))
        }

        // A FrameLayout lets the swap button overlap the field stack. The destination wrapper's 56
        // dp top margin opens a gap between the two fields; when both fields are the same height,
        // the button, centered vertically and 16 dp from the left, sits in the middle of that gap.
        flRouteContainer = FrameLayout(ctx).apply {
            addView(
                LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(flOrigin, LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT).apply {
                        rightMargin = 16.dp
                        leftMargin = 16.dp
                    })
                    addView(flDestination, LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT).apply {
                        topMargin = 56.dp
                        rightMargin = 16.dp
                        leftMargin = 16.dp
                    })
                },
                LayoutParamsBuilder.frameParams(LayoutParamsBuilder.MATCH_PARENT, LayoutParamsBuilder.WRAP_CONTENT)
            )

            addView(btnSwap, LayoutParamsBuilder.frameParamsGravity(
                LayoutParamsBuilder.WRAP_CONTENT,
                LayoutParamsBuilder.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL or Gravity.LEFT
            ).apply {
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 16.dp
            })
        }

        // Departure / Return date fields and listeners
        etDepartureDate = TextFieldFactory.createTextField(
            requireContext(),
            llScrollViewContainer.getString2(R.string.flight_departure_date)
        ).apply {
            setIconRes(R.drawable.ic_calendar)
            setOnClickListener {
                val min = Calendar.getInstance()
                // The selectable range runs from now up to the same day two calendar years ahead.
                val max = Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR) + 2) }
                min.set(min[Calendar.YEAR], min[Calendar.MONTH], min[Calendar.DAY_OF_MONTH])

                // Request id 1 sends the picked date to the departure branch of onDateSelected.
                val config = DatePickerConfig.Builder()
                    .setRequestId(1)
                    .setMaxCalendar(max)
                    .setMinCalendar(min)
                    .setCancelable(true)
                // setInitialDate takes day, month, year, while setMinDate below takes year, month,
                // day; keep both argument orders as they are.
                config.setInitialDate(departureDate.getDay(), departureDate.getMonth(), departureDate.getYear())
                // build(this) registers the fragment as the listener; the dialog is shown on the
                // activity's fragment manager with an empty tag.
                config.build(this@FlightCitiesFragment).show(requireActivity().supportFragmentManager, "")
            }
        }

        flDepartureDate = FrameLayout(ctx).apply {
            addView(etDepartureDate.root,
                LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT)
            )
        }

        etReturnDate = TextFieldFactory.createTextField(
            requireContext(),
            llScrollViewContainer.getString2(R.string.flight_return_date)
        ).apply {
            setOnClickListener {
                // The guard reads the request's departure date, not the local departureDate. A
                // return date can therefore only be picked after a departure date has reached the
                // request through onDateSelected.
                if (searchRequest?.departureDate == null) {
                    showMessage(R.string.flight_please_select_departure_date)
                } else {
                    val max = Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR) + 2) }
                    val minReturn = DatePickerConfig.Builder()
                        .setRequestId(2)
                        .setMaxCalendar(max)
                        .setMinDate(departureDate.getYear(), departureDate.getMonth(), departureDate.getDay())
                        .setCancelable(true)
                    minReturn.setInitialDate(departureDate.getDay(), departureDate.getMonth(), departureDate.getYear())
                    minReturn.build(this@FlightCitiesFragment).show(requireActivity().supportFragmentManager, "")
                }
            }
        }

        flReturnDate = FrameLayout(ctx).apply {
            addView(etReturnDate.root,
                LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, WRAP_CONTENT)
            )
        }

        // Passenger counters
        tvPassengersTitle = HSTextView(ctx, R.font.iran_yekan, 12f, R.color.gray_e).apply {
            setText(R.string.passengers_count_and_type)
        }

        btnSubmit = HSButton(ctx, R.attr.colorAccent, R.string.flight_search).apply {
            setTextColor(Color.WHITE)
        }

        passengerCountViewAdult = PassengerCountView(ctx)
        passengerCountViewChild = PassengerCountView(ctx)
        passengerCountViewInfant = PassengerCountView(ctx)

        // Add children to container
        llScrollViewContainer.addView(flRouteContainer, LayoutParamsBuilder.linearParams(
            LayoutParamsBuilder.MATCH_PARENT,
            LayoutParamsBuilder.WRAP_CONTENT
        ))
        llScrollViewContainer.addView(flDepartureDate, LayoutParamsBuilder.linearParams(
            LayoutParamsBuilder.MATCH_PARENT,
            LayoutParamsBuilder.WRAP_CONTENT
        ).apply { topMargin = 24.dp; rightMargin = 16.dp; leftMargin = 16.dp })
        llScrollViewContainer.addView(flReturnDate, LayoutParamsBuilder.linearParams(
            LayoutParamsBuilder.MATCH_PARENT,
            LayoutParamsBuilder.WRAP_CONTENT
        ).apply { topMargin = 24.dp; rightMargin = 16.dp; leftMargin = 16.dp })
        llScrollViewContainer.addView(tvPassengersTitle, LayoutParamsBuilder.linearParams(
            LayoutParamsBuilder.MATCH_PARENT,
            LayoutParamsBuilder.WRAP_CONTENT
        ).apply { topMargin = 24.dp; rightMargin = 16.dp; leftMargin = 16.dp })

        llScrollViewContainer.addView(passengerCountViewAdult, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = 16.dp; leftMargin = 8.dp; rightMargin = 8.dp })
        llScrollViewContainer.addView(passengerCountViewChild, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { leftMargin = 8.dp; rightMargin = 8.dp })
        llScrollViewContainer.addView(passengerCountViewInfant, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { leftMargin = 8.dp; rightMargin = 8.dp })

        // Pixels come from display density, truncated by toInt: density 2.625 gives 42.
        val dp16 = (16 * llScrollViewContainer.context.resources.displayMetrics.density).toInt()
        llScrollViewContainer.addView(btnSubmit, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = 32.dp
            leftMargin = dp16
            rightMargin = dp16
        })

        // Add inner container to scrollview
        sv.addView(llScrollViewContainer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // Add scrollview to root and constrain it to fill the parent
        flRootLayout.addView(sv, ConstraintLayout.LayoutParams(0, 0))

        ConstraintSet().apply {
            // Cloning must follow addView so the set already knows the ScrollView; applyTo then
            // writes the constraints back onto the root.
            clone(flRootLayout)
            connect(sv.id, ConstraintSet.LEFT, flRootLayout.id, ConstraintSet.LEFT, 0)
            connect(sv.id, ConstraintSet.TOP, flRootLayout.id, ConstraintSet.TOP, 0)
            connect(sv.id, ConstraintSet.RIGHT, flRootLayout.id, ConstraintSet.RIGHT, 0)
            connect(sv.id, ConstraintSet.BOTTOM, flRootLayout.id, ConstraintSet.BOTTOM, 0)
        }.applyTo(flRootLayout)

        flRootLayout.requestFocus()

        return flRootLayout
    }

    override fun setupViews(view: View) {
        // Initialize searchRequest adult list and trip type default
        // Add one adult passenger
        searchRequest?.adultPassengers?.add(PassengerRequest().apply {
            passengerType = PassengerType.ADULT.value
        })

        // Falls back to ONE_WAY when there is no request or the request has no trip type.
        tripTypeView.setState(searchRequest?.tripType ?: FlightType.ONE_WAY, false)
        passengerCountViewAdult.setValues(getString(R.string.adult_passenger), getString(R.string.greater_than_12_years), R.drawable.ic_adult)
        passengerCountViewChild.setValues(getString(R.string.child_passenger), getString(R.string.between_2_and_12_years), R.drawable.ic_child)
        passengerCountViewInfant.setValues(getString(R.string.infant_passenger), getString(R.string.between_10_days_and_2_years), R.drawable.ic_infant)

        // Counts mirror list sizes and show 0 without a request; only the adult counter is given
        // the extra argument 1.
        passengerCountViewAdult.setCount(searchRequest?.adultPassengers?.size ?: 0, 1)
        passengerCountViewChild.setCount(searchRequest?.childPassengers?.size ?: 0)
        passengerCountViewInfant.setCount(searchRequest?.infantPassengers?.size ?: 0)

        // Runs after setState so the return field matches the initial trip type. It also clears
        // any return date the request carried.
        updateReturnDateVisibility()

        // Listeners for passenger counts and actions
        tripTypeView.setOnClickListener {
            // Order matters: the view toggles first, the request copies the new state, and
            // updateReturnDateVisibility reads the same currentState.
            tripTypeView.toggle()
            searchRequest?.tripType = tripTypeView.currentState
            updateReturnDateVisibility()
        }

        passengerCountViewAdult.setOnButtonClickListener(object : PassengerCountView.OnButtonClickListener {
            override fun onIncrease() {
                // Each passenger is one PassengerRequest element, so the count is simply the list
                // size.
                searchRequest?.adultPassengers?.add(PassengerRequest().apply { passengerType = PassengerType.ADULT.value })
                passengerCountViewAdult.setCount(searchRequest?.adultPassengers?.size ?: 0, 1)
            }

            override fun onDecrease() {
                // Keeps at least one adult: at size 1 the message is shown and nothing is removed.
                // Otherwise the first element is removed, so 3 adults become 2.
                if (searchRequest?.adultPassengers?.size == 1) {
                    showMessage(R.string.flight_at_least_1_adult)
                    return
                }
                searchRequest?.adultPassengers?.removeAt(0)
                passengerCountViewAdult.setCount(searchRequest?.adultPassengers?.size ?: 0, 1)
            }
        })

        passengerCountViewChild.setOnButtonClickListener(object : PassengerCountView.OnButtonClickListener {
            override fun onIncrease() {
                searchRequest?.childPassengers?.add(PassengerRequest().apply { passengerType = PassengerType.CHILD.value })
                passengerCountViewChild.setCount(searchRequest?.childPassengers?.size ?: 0)
            }

            override fun onDecrease() {
                // Stops at zero; removeAt(0) on an empty list would throw
                // IndexOutOfBoundsException.
                if (searchRequest?.childPassengers?.size == 0) {
                    return
                }
                searchRequest?.childPassengers?.removeAt(0)
                passengerCountViewChild.setCount(searchRequest?.childPassengers?.size ?: 0)
            }
        })

        passengerCountViewInfant.setOnButtonClickListener(object : PassengerCountView.OnButtonClickListener {
            override fun onIncrease() {
                searchRequest?.infantPassengers?.add(PassengerRequest().apply { passengerType = PassengerType.INFANT.value })
                passengerCountViewInfant.setCount(searchRequest?.infantPassengers?.size ?: 0)
            }

            override fun onDecrease() {
                if (searchRequest?.infantPassengers?.size == 0) return
                searchRequest?.infantPassengers?.removeAt(0)
                passengerCountViewInfant.setCount(searchRequest?.infantPassengers?.size ?: 0)
            }
        })

        btnSubmit.setOnClickListener {
            // Checks run in order, and only the first missing field's message is shown. A return
            // date is demanded only for round trips.
            if (searchRequest?.origin == null) {
                showMessage(R.string.flight_please_select_origin)
                return@setOnClickListener
            }
            if (searchRequest?.destination == null) {
                showMessage(R.string.flight_please_select_destination)
                return@setOnClickListener
            }
            if (searchRequest?.departureDate == null) {
                showMessage(R.string.flight_please_select_departure_date)
                return@setOnClickListener
            }
            if (searchRequest?.tripType == FlightType.ROUND_TRIP && searchRequest?.returnDate == null) {
                showMessage(R.string.flight_please_select_return_date)
                return@setOnClickListener
            }

            // Both request dates are rebuilt from the locally held SelectedDate values, so the
            // request carries exactly what the date fields were last set to, whatever the request
            // held before; a one-way request carries no return date.
            searchRequest?.departureDate = FlightInfo.FlightDate().apply {
                setDate(departureDate.getDay(), departureDate.getMonth(), departureDate.getYear())
            }
            if (searchRequest?.tripType == FlightType.ROUND_TRIP) {
                searchRequest?.returnDate = FlightInfo.FlightDate().apply {
                    setDate(returnDate.getDay(), returnDate.getMonth(), returnDate.getYear())
                }
            } else {
                searchRequest?.returnDate = null
            }

            // The checks above return when origin or destination is null, so both !! operands are
            // set here. The result screen opens only when the host is a FlightActivity; otherwise
            // the cast yields null and nothing opens.
            presenter.onSearchSubmitted(searchRequest?.origin!!, searchRequest?.destination!!)
            (getBaseActivity() as? FlightActivity)?.openOneWayResult()
        }

        btnSwap.setOnClickListener {
            // Rotate the button and animate the fields
            btnSwap.animate().rotation(if (isSwapped) 0f else 180f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(300)
                .start()
            // Flipped after the rotation target is chosen, so the next tap rotates the button
            // back.
            isSwapped = !isSwapped

            // The destination root slides up by 48 and fades to 0.4 while the origin root slides
            // down. The request fields swap only in the end action, 300 ms later, and each hint
            // falls back to a generic city title when its airport is null.
            etDestination.root.animate().setDuration(300).alpha(0.4f).translationY((-48).px)
                .withEndAction {
                    // Swap the underlying request fields and update hints
                    val temp = searchRequest?.origin
                    searchRequest?.origin = searchRequest?.destination
                    searchRequest?.destination = temp
                    etOrigin.setHint(searchRequest?.origin?.region ?: getString(R.string.flight_origin_city))
                    etDestination.setHint(searchRequest?.destination?.region ?: getString(R.string.flight_destination_city))
                    etDestination.root.animate().setDuration(300).alpha(1.0f).translationY(0f).start()
                }
                .start()

            // Mirrors the destination animation in the opposite direction, then returns to full
            // alpha and its resting position.
            etOrigin.root.animate().setDuration(300).alpha(0.4f).translationY(48.px)
                .withEndAction {
                    etOrigin.root.animate().setDuration(300).alpha(1.0f).translationY(0f).start()
                }
                .start()
        }

        // Called last, once all listeners are in place.
        presenter.onViewPrepared()
    }

    /**
     * Only shows a warning; neither airport is cleared. Airport equality comes from its equals,
     * since == on objects calls equals.
     */
    private fun checkSameAirport() {
        if (searchRequest?.origin != null && searchRequest?.destination != null && searchRequest?.destination == searchRequest?.origin) {
            showMessage(R.string.flight_error_same_origin_destination)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == cityRequestCode && resultCode == Activity.RESULT_OK) {
            // as? yields null when an extra is missing or of another type, so a result carrying
            // only one airport updates only that field.
            val origin = data?.getSerializableExtra("origin") as? Airport
            val destination = data?.getSerializableExtra("destination") as? Airport

            if (origin != null) {
                searchRequest?.origin = origin
                etOrigin.setHint(origin.region)
            }
            if (destination != null) {
                searchRequest?.destination = destination
                etDestination.setHint(destination.region)
            }
            // When both airports arrive in one result, the departure date is reset to the date
            // DateItemFactory derives from the current Calendar. This is done by calling
            // onDateSelected with id 1, as if the date had been picked, which also clears a return
            // date that is now earlier.
            if (origin != null && destination != null) {
                val moneyDate = Calendar.getInstance()
                val dateItem = DateItemFactory(moneyDate)
                onDateSelected(
                    1,
                    null,
                    dateItem.getDay(),
                    dateItem.getMonth(),
                    dateItem.getYear()
                )
            }
            // Runs for every accepted result, including one that set only one airport.
            checkSameAirport()
        }
    }

    /**
     * Both branches clear the request's return date and the field's hint. Each trip type change
     * therefore discards a chosen return date, and a round trip must pick it again before submit
     * passes; the local returnDate keeps its old value. States other than the two leave everything
     * unchanged.
     */
    private fun updateReturnDateVisibility() {
        // Toggle return date visibility according to trip type
        if (tripTypeView.currentState == FlightType.ONE_WAY) {
            // beginDelayedTransition has to come before the visibility change so the column
            // animates the row collapsing or appearing.
            TransitionManager.beginDelayedTransition(llScrollViewContainer)
            etReturnDate.root.visibility = View.GONE
            flReturnDate.visibility = View.GONE
            searchRequest?.returnDate = null
            etReturnDate.setHint("")
        } else if (tripTypeView.currentState == FlightType.ROUND_TRIP) {
            TransitionManager.beginDelayedTransition(llScrollViewContainer)
            etReturnDate.root.visibility = View.VISIBLE
            flReturnDate.visibility = View.VISIBLE
            etReturnDate.setHint("")
            searchRequest?.returnDate = null
        }
    }

    /**
     * id 1 is departure and 2 is return, matching the request ids given to the pickers; other ids
     * are ignored.
     */
    override fun onDateSelected(id: Int, date: Calendar?, day: Int, month: Int, year: Int) {
        when (id) {
            1 -> {
                departureDate.setDate(day, month, year)
                // Dates are compared as year*10000 + month*100 + day. In year Y, a return of month
                // 5 day 3 scores Y*10000+503, and a departure of month 4 day 30 scores
                // Y*10000+430, so the return is kept. A departure of month 5 day 10 (510) clears
                // it. Only the request's return date and hint are cleared; the local returnDate
                // stays.
                if (searchRequest?.returnDate != null &&
                    returnDate.getYear() * 10000 + returnDate.getMonth() * 100 + returnDate.getDay() <
                    year * 10000 + month * 100 + day
                ) {
                    searchRequest?.returnDate = null
                    etReturnDate.setHint("")
                }
                searchRequest?.departureDate = FlightInfo.FlightDate().apply {
                    setDate(day, month, year)
                }
                etDepartureDate.setHint(departureDate.formatDate())
            }
            2 -> {
                // Picked dates are kept both locally and in the request: the request copy drives
                // validation, and the local copy drives submit and the pickers.
                returnDate.setDate(day, month, year)
                searchRequest?.returnDate = FlightInfo.FlightDate().apply {
                    setDate(day, month, year)
                }
                etReturnDate.setHint(returnDate.formatDate())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.onAttach(this)
        // The presenter is attached before super, so anything super.onViewCreated triggers already
        // sees an attached presenter. The posted focus request runs once the view is attached.
        super.onViewCreated(view, savedInstanceState)
        view.post {
            btnSubmit.requestFocus()
            needsFocus = false
        }
    }

    override fun onDestroyView() {
        // Detached before super tears down the view.
        presenter.onDetach()
        super.onDestroyView()
    }

    /**
     * Inner, so each instance holds a reference to the fragment. It extends DateItem for the day,
     * month and year accessors used throughout the fragment.
     */
    inner class SelectedDate : DateItem() {
        /**
         * Locale.US keeps the digits ASCII whatever the device locale. Padding covers values below
         * 10: month 3 and day 7 give "-03-07", while month 12 and day 25 stay as they are.
         */
        fun formatDate(): String {
            // Formats as year-month-day with zero-padded month and day
            return String.format(
                Locale.US,
                "%d-%s-%s",
                getYear(),
                if (getMonth() < 10) "0" + getMonth() else getMonth().toString(),
                if (getDay() < 10) "0" + getDay() else getDay().toString()
            )
        }
    }

}
