/*
 * Shows one row per adult, child and infant passenger of a flight booking, lets the user fill each
 * row from a list of saved passengers or from a separate form activity, shows the total price with
 * a tappable price breakdown, and sends the booking through the presenter. onCreate reads the
 * FlightInfo from the arguments and onCreateView builds the whole view tree in code, which also
 * creates the adapter. The presenter receives the flight info in setupViews and calls back into
 * setPassengers and onPassengerInputsChanged, which fills the rows. Each row points into info by
 * passenger type and index, and setPassengerAt writes a chosen passenger into info and refreshes
 * that one row. So info must be set before setupViews, and the adapter must exist before rows are
 * added.
 */
package ir.mimelin.android.ui.evrato.flight.passengers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import analytics.Logger
import analytics.ResourceUtils
import analytics.setDefaultSelectableBackground
import analytics.setPaddingDp
import analytics.styleText
import analytics.toAmountText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import app.flight.model.FlightReserveResponse
import app.flight.model.PassengerResponse
import app.inquiry.FlightType
import app.inquiry.LayoutParamsBuilder
import app.inquiry.PassengerType
import app.mvp.base.BasePresenter
import app.mvp.base.BaseView
import app.ui.sheet.PassengerPriceSheet
import app.ui.sheet.model.PriceSheetItem
import app.util.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.ui.base.view.getBaseActivity
import ir.mimelin.android.ui.useful.SelectPassengerBottomSheet
import ir.mimelin.android.ui.evrato.flight.passengers.info.SelectInformationActivity
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerItemView
import java.io.Serializable
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class PassengersInformationFragment : Hilt_PassengersInformationFragment(), BaseView {

    /**
     * Inner so it can read the fragment's info and passengers directly. A row holds no passenger
     * data of its own; it names a list in info by type and an index into that list.
     */
    inner class PassengerInformationAdapter(private val context: Context) :
        RecyclerView.Adapter<PassengerInformationAdapter.PassengerViewHolder>() {

        private val tag = "PassengerInformationAdapter"

        /**
         * Row order is adults, then children, then infants, as onPassengerInputsChanged appends
         * them. An index here is the adapter position that setPassengerAt and onActivityResult
         * use.
         */
        val items = arrayListOf<PassengerRow>()

        /**
         * Redraws the whole list on every add, so filling N passengers causes N full rebinds.
         */
        fun addItem(item: PassengerRow) {
            items.add(item)
            notifyDataSetChanged()
        }

        /**
         * Every holder gets its own fresh PassengerItemView, and the holder registers itself as
         * that view's listener in its init block.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerViewHolder {
            return PassengerViewHolder(
                itemView = PassengerItemView(context)
            )
        }

        /**
         * The label is 1-based while passengerPosition is 0-based: index 0 of the adult list shows
         * adult_number with 1. The name is read live from info's matching list, so info must be
         * non-null and hold that index. Row selection is enabled only while the saved-passenger
         * list is non-empty. setPassengers does not notify the adapter, so the flag changes only
         * at the next bind.
         */
        override fun onBindViewHolder(holder: PassengerViewHolder, position: Int) {
            Logger.log(tag + " onBindViewHolder " + position + " " + items[position].toString())
            val type: String
            val name: String
            val icon: Int
            when (items[position].type) {
                PassengerType.ADULT.value -> {
                    type = context.getString(R.string.adult_number, items[position].passengerPosition + 1)
                    name = info!!.adultPassengers[items[position].passengerPosition].fullName
                    icon = R.drawable.account_22_gray
                }
                PassengerType.CHILD.value -> {
                    type = context.getString(R.string.child_number, items[position].passengerPosition + 1)
                    name = info!!.childPassengers[items[position].passengerPosition].fullName
                    icon = R.drawable.ic_20_child_gray
                }
                PassengerType.INFANT.value -> {
                    type = context.getString(R.string.baby_number, items[position].passengerPosition + 1)
                    name = info!!.infantPassengers[items[position].passengerPosition].fullName
                    icon = R.drawable.ic_baby
                }
                else -> {
                    type = ""
                    icon = 0
                    name = ""
                }
            }

            (holder.itemView as? PassengerItemView)?.setData(name, type)
            (holder.itemView as? PassengerItemView)?.setIconDrawableRes(icon)
            (holder.itemView as? PassengerItemView)?.setChecked(items[position].isChecked)
            (holder.itemView as? PassengerItemView)?.setEditable(items[position].canEdit)
            (holder.itemView as? PassengerItemView)?.setSelectionEnabled(passengers.isNotEmpty())
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * One holder handles both actions of a row: add opens the form activity, and edit opens
         * the saved-passenger sheet.
         */
        inner class PassengerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), PassengerItemView.Listener {
            /**
             * Request code 10001 ties this launch to onActivityResult. The row, its adapter
             * position, the section "flight" and the row's current passenger from info go out as
             * extras. The activity must send back "position" and "passenger" for the row to
             * update. getPassenger must return a non-null Serializable, or the cast throws.
             */
            override fun onAddPassengerClick() {
                startActivityForResult(
                    IntentFactory.createIntent(requireActivity(), SelectInformationActivity::class.java, arrayOf())
                        .putExtra("info", adapter!!.items[adapterPosition])
                        .putExtra("position", adapterPosition)
                        .putExtra("section", "flight")
                        .putExtra("passenger", info!!.getPassenger(adapter!!.items[adapterPosition].type, adapter!!.items[adapterPosition].passengerPosition) as Serializable),
                    10001
                )
            }

            /**
             * Runs once per holder, so rebinding a recycled holder does not register the listener
             * again.
             */
            init {
                (itemView as? PassengerItemView)?.setListener(this)
            }

            /**
             * Takes the position at click time rather than at bind time, so the row index stays
             * correct after the list changes.
             */
            override fun onEditPassengerClick() {
                val position = adapterPosition
                showPassengerSelector(position, type = adapter!!.items[position].type)
            }

        }
    }

    /**
     * The lateinit views are assigned only in createLayout. Reading any of them before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: ConstraintLayout
    lateinit var rvResults: RecyclerView
    lateinit var llSubmit: LinearLayout
    lateinit var totalPriceView: TotalPriceView

    lateinit var btnSubmit: HSButton

    private lateinit var shadow: View

    /**
     * Stays null until createLayout runs, which is why the callbacks use ?. or check for null.
     */
    private var adapter: PassengerInformationAdapter? = null

    /**
     * Read from the arguments in onCreate. setPassengerAt and submit change its passenger lists in
     * place, so it is the state that submit sends.
     */
    var info: FlightInfo? = null
    /**
     * Saved passengers offered by the selection sheet. The fragment keeps its own list and
     * replaces its contents, never the reference, so the sheet and the adapter always read the
     * current contents.
     */
    private val passengers = arrayListOf<PassengerResponse>()
    override fun setPassengers(passengers: ArrayList<PassengerResponse>) {
        this.passengers.clear()
        this.passengers.addAll(passengers)
    }

    /**
     * False until the first successful submit. The first tap calls startBooking and records the
     * request on the activity; every later tap calls bookFlight instead.
     */
    private var submitted = false
    @Inject
    lateinit var presenter: BasePresenter<BaseView>

    /**
     * The presenter gets info before loadData, so info must already be non-null here; otherwise
     * the !! throws.
     */
    override fun setupViews(v: View) {
        with(presenter) {
            setFlightInfo(info!!)
            loadData()
        }

        // The total shows totalCost turned to a string and formatted by toAmountText.
        totalPriceView.setValue(info!!.totalCost.toString().toAmountText())

        // Builds the breakdown on each tap from the current info. The departure leg adds a header
        // and an adult line, then a child line and an infant line only when those lists are
        // non-empty. The return leg repeats this for round trips. Example: a one-way trip with 2
        // adults and 1 infant gives 3 items; a round trip with 2 adults and 1 child gives 6.
        totalPriceView.setOnClickListener {
            val models = arrayListOf<PriceSheetItem>()

            // Departure
            models.add(
                PriceSheetItem(
                    type = 3,
                    headerText = getString(R.string.format_passenger_price_sheet_item_return_header,
                        info?.departureFlightModel?.departure?.region ?: "-",
                        info?.departureFlightModel?.arrival?.region ?: "-"
                    )
                )
            )
            // The subtitle shows the per-person fare from pricing, falling back to 0. The total
            // comes from the matching calculate method and shows empty text when info is null.
            models.add(
                PriceSheetItem(
                    title = getString(R.string.adult_s, info?.adultPassengers?.size ?: 0),
                    subTitle = getString(
                        R.string.format_amount_x_price,
                        info?.departureFlightModel?.pricing?.adult ?: 0
                    ),
                    total = info?.calculateAdultDepartureCost()?.toString()?.styleText() ?: ""
                )
            )

            if (info!!.childPassengers.isNotEmpty()) {
                models.add(
                    PriceSheetItem(
                        title = getString(R.string.child_s, info?.childPassengers?.size ?: 0),
                        subTitle = getString(
                            R.string.format_amount_x_price,
                            info?.departureFlightModel?.pricing?.child ?: 0
                        ),
                        total = info?.calculateChildDepartureCost()?.toString()?.styleText() ?: ""
                    )
                )
            }

            if (info!!.infantPassengers.isNotEmpty()) {
                models.add(
                    PriceSheetItem(
                        title = getString(R.string.baby_s, info?.infantPassengers?.size ?: 0),
                        subTitle = getString(
                            R.string.format_amount_x_price,
                            info?.departureFlightModel?.pricing?.infant ?: 0
                        ),
                        total = info?.calculateInfantDepartureCost()?.toString()?.styleText() ?: ""
                    )
                )
            }

            // Only a ROUND_TRIP adds the return leg, which reads returnFlightModel pricing and the
            // Return cost methods.
            if (info!!.tripType == FlightType.ROUND_TRIP) {
                // Return
                models.add(
                    PriceSheetItem(
                        type = 3,
                        headerText = getString(
                            R.string.format_passenger_price_sheet_item_return_header,
                            info?.returnFlightModel?.departure?.region ?: "-",
                            info?.returnFlightModel?.arrival?.region ?: "-"
                        )
                    )
                )
                models.add(
                    PriceSheetItem(
                        title = getString(R.string.adult_s, info?.adultPassengers?.size ?: 0),
                        subTitle = getString(
                            R.string.format_amount_x_price,
                            info?.returnFlightModel?.pricing?.adult ?: 0
                        ),
                        total = info?.calculateAdultReturnCost()?.toString()?.styleText() ?: ""
                    )
                )

                if (info!!.childPassengers.isNotEmpty()) {
                    models.add(
                        PriceSheetItem(
                            title = getString(R.string.child_s, info?.childPassengers?.size ?: 0),
                            subTitle = getString(
                                R.string.format_amount_x_price,
                                info?.returnFlightModel?.pricing?.child ?: 0
                            ),
                            total = info?.calculateChildReturnCost()?.toString()?.styleText() ?: ""
                        )
                    )
                }

                if (info!!.infantPassengers.isNotEmpty()) {
                    models.add(
                        PriceSheetItem(
                            title = getString(R.string.baby_s, info?.infantPassengers?.size ?: 0),
                            subTitle = getString(
                                R.string.format_amount_x_price,
                                info?.returnFlightModel?.pricing?.infant ?: 0
                            ),
                            total = info?.calculateInfantReturnCost()?.toString()?.styleText() ?: ""
                        )
                    )
                }
            }

            // The sheet is shown with the context of the clicked view.
            PassengerPriceSheet(it.context)
                .addModels(models)
                .show()
        }

        // Every row must be checked. The first unchecked row at index i stops the submit with an
        // error that names i + 1; for example, an unchecked third row reports 3. When the adapter
        // is null, this check is skipped.
        btnSubmit.setOnClickListener {
            adapter?.let {
                for (i in it.items.indices) {
                    if (!it.items[i].isChecked) {
                        showErrorMessage(getString(R.string.missing_passenger_information, i + 1))
                        return@setOnClickListener
                    }
                }
            }

            // A new request is built on every tap, so passengers from earlier taps do not pile up
            // in passengerData.
            val request = FlightBookingRequest()

            info!!.let {

                with(request) {
                    // The departure number is always sent. The return number is sent only for
                    // round trips, and onPassengerInputsChanged stores both numbers.
                    departureRequestNumber = it.departureRequestNumber
                    if (info?.tripType == FlightType.ROUND_TRIP) {
                        returnRequestNumber = info?.returnRequestNumber
                    }
                    // Passengers go in as all adults, then children, then infants. Each one is
                    // stamped with its type, which also changes the object held in info.
                    it.adultPassengers?.forEach { passenger ->
                        passenger.passengerType = PassengerType.ADULT.value
                        passengerData.add(passenger)
                    }
                    it.childPassengers?.forEach { child ->
                        child.passengerType = PassengerType.CHILD.value
                        passengerData.add(child)
                    }
                    it.infantPassengers?.forEach { infant ->
                        infant.passengerType = PassengerType.INFANT.value
                        passengerData.add(infant)
                    }
                }

                // The request is built the same way on both branches; only the presenter call
                // differs.
                if (submitted) {
                    presenter.bookFlight(request, it)
                } else {
                    submitted = true
                    getBaseActivity()?.setTransactionState(request)
                    presenter.startBooking(request, it)
                }
            }
        }
    }

    /**
     * Builds the view tree without XML. A full-size ConstraintLayout holds the list above a bottom
     * panel, and the panel holds the total row and the confirm button. A 3dp shadow strip sits on
     * top of the panel. Every view gets a generated id because ConstraintSet links views by id.
     */
    fun createLayout(context: Context): View {
        rootLayout = ConstraintLayout(context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A clickable root consumes taps that reach the background, so they do not fall
            // through to views underneath.
            isClickable = true
            setBackgroundColor(
                ResourceUtils.getColor(
                    context,
                    R.color.backgroundColor
                )
            )
        }

        rvResults = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Also stores the adapter in the fragment's field. Inside apply, a bare adapter would
            // refer to RecyclerView.adapter, hence the qualified this.
            adapter = PassengerInformationAdapter(context).also { this@PassengersInformationFragment.adapter = it }
            // 32dp of bottom padding with clipToPadding off lets the last row scroll clear of the
            // panel edge while rows still draw into the padding.
            setPaddingDp(0, 0, 0, 32)
            clipToPadding = false
        }

        llSubmit = LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            setPaddingDp(16, 16, 16, 16)
            clipToPadding = false
            setBackgroundColor(Color.WHITE)
        }

        shadow = View(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.drawable.shadow_90d_top)
        }

        totalPriceView = TotalPriceView(context)

        btnSubmit = HSButton(context, 2130969113, R.string.confirm)

        llSubmit.addView(totalPriceView, LayoutParamsBuilder.linearParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent))
        llSubmit.addView(
            btnSubmit,
            LayoutParamsBuilder.linearParams(
                LayoutParamsBuilder.matchParent,
                48
            ).apply {
                // The button sits 16dp below the total row.
                topMargin = ResourceUtils.dp(16)
            }
        )

        rootLayout.addView(llSubmit, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0))
        // A height of 0 means match constraints: the list stretches from the root's top down to
        // the panel's top.
        rootLayout.addView(rvResults, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0))
        rootLayout.addView(shadow, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp(3)))

        // Each ConstraintSet clones the layout's current state, so the constraints applied by
        // earlier sets are kept. The panel is pinned to the bottom first; the shadow then rests on
        // the panel's top; the list fills the space between the root's top and the panel.
        ConstraintSet().also {
            it.clone(rootLayout)
            it.connect(llSubmit.id, ConstraintSet.LEFT, rootLayout.id, ConstraintSet.LEFT, 0)
            it.connect(llSubmit.id, ConstraintSet.RIGHT, rootLayout.id, ConstraintSet.RIGHT, 0)
            it.connect(llSubmit.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM, 0)
            it.applyTo(rootLayout)
        }

        ConstraintSet().also {
            it.clone(rootLayout)
            it.connect(shadow.id, ConstraintSet.LEFT, rootLayout.id, ConstraintSet.LEFT, 0)
            it.connect(shadow.id, ConstraintSet.RIGHT, rootLayout.id, ConstraintSet.RIGHT, 0)
            it.connect(shadow.id, ConstraintSet.BOTTOM, llSubmit.id, ConstraintSet.TOP, 0)
            it.applyTo(rootLayout)
        }

        ConstraintSet().also {
            it.clone(rootLayout)
            it.connect(rvResults.id, ConstraintSet.LEFT, rootLayout.id, ConstraintSet.LEFT, 0)
            it.connect(rvResults.id, ConstraintSet.RIGHT, rootLayout.id, ConstraintSet.RIGHT, 0)
            it.connect(rvResults.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP, 0)
            it.connect(rvResults.id, ConstraintSet.BOTTOM, llSubmit.id, ConstraintSet.TOP, 0)
            it.applyTo(rootLayout)
        }

        return rootLayout
    }

    /**
     * A row with a chevron at the left, the price taking the free space, and a fixed label at the
     * right. It is always exactly 48dp tall, and its selectable background gives tap feedback for
     * the breakdown sheet.
     */
    class TotalPriceView(context: Context) : LinearLayout(context) {

        private val valueView = HSTextView(context, R.font.iran_yekan_bold, 14.0f, R.color.textColorPrimary).apply {
            // Left-aligned, so the amount sits next to the chevron.
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        init {
            id = View.generateViewId()
            orientation = HORIZONTAL
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setDefaultSelectableBackground()
            addView(
                ImageView(context).apply {
                    setImageDrawable(
                        ResourceUtils.drawable(
                            context,
                            R.drawable.chevron_left_18
                        )
                    )
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setColorFilter(
                        ResourceUtils.getColor(
                            context,
                            R.color.textColor
                        )
                    )
                },
                LayoutParamsBuilder.linearParams(
                    24,
                    24
                ).apply {
                    leftMargin = ResourceUtils.dp(8)
                    gravity = Gravity.CENTER_VERTICAL
                }
            )
            // Width 0 with weight 1 makes the value take all width left between the icon and the
            // label.
            addView(
                valueView,
                LayoutParamsBuilder.linearParamsWithFloatMargins(
                    0,
                    LayoutParamsBuilder.wrapContent,
                    10.0f,
                    0.0f,
                    10.0f,
                    0.0f
                ).apply {
                    weight = 1.0f
                    gravity = Gravity.CENTER_VERTICAL
                }
            )
            addView(
                HSTextView(context, R.font.iran_yekan_regular, 13.0F, R.color.darkText)
                    .apply {
                        setText(R.string.total_payable_amount)
                    }.also {
                        it.gravity = Gravity.CENTER_VERTICAL
                    },
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.wrapContent,
                    LayoutParamsBuilder.wrapContent
                ).apply {
                    rightMargin = ResourceUtils.dp(16)
                    gravity = Gravity.CENTER_VERTICAL
                }
            )
        }

        /**
         * Replaces the parent's height spec with EXACTLY 48dp, so the height does not change with
         * the text size or the parent. Width keeps the parent's spec.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    ResourceUtils.dp(48),
                    View.MeasureSpec.EXACTLY
                )
            )
        }

        /**
         * Takes already formatted text; setupViews passes the toAmountText result.
         */
        fun setValue(price: CharSequence) {
            valueView.text = price
        }
    }

    /**
     * Links a list row to one passenger in info: type picks the list and passengerPosition is the
     * index within it. dataInputs holds the row's copy of the reservation's required-field flags
     * for that type. isChecked and canEdit start from validate and become true once setPassengerAt
     * fills the row. The row is Serializable because it travels as the "info" extra to the form
     * activity.
     */
    data class PassengerRow(
        var type: String = "",
        var dataInputs: FlightReserveResponse.PassengerDataInput? = null,
        var passengerPosition: Int = 1,
        var isChecked: Boolean = false,
        var canEdit: Boolean = false,
    ): Serializable

    /**
     * Stores the request numbers, with a null departure number becoming "", then appends one row
     * per passenger. Each row's dataInputs is a copy of the first input whose passengerType
     * matches. Both flags come from validating the passenger against that input. An input must
     * exist for every type that has passengers, or first throws NoSuchElementException. Rows are
     * appended, so a second call adds another full set. Example: 2 adults and 1 child give rows 0
     * and 1 with adult positions 0 and 1, and row 2 with child position 0.
     */
    override fun onPassengerInputsChanged(data: FlightReserveResponse.ReserveData) {
        info?.departureRequestNumber = data.departureRequestNumber ?: ""
        info?.returnRequestNumber = data.returnRequestNumber
        info?.adultPassengers?.let {
            for (index in it.indices) {
                adapter?.addItem(
                    item = PassengerRow(
                        type = PassengerType.ADULT.value,
                        dataInputs = data.passengerDataInputs.first { p -> p.passengerType == PassengerType.ADULT.value }
                            .copy(),
                        passengerPosition = index,
                        isChecked = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.ADULT.value }),
                        canEdit = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.ADULT.value })
                    )
                )
            }
        }
        // Child rows follow the adult rows, and their passengerPosition starts again at 0.
        info?.childPassengers?.let {
            for (index in it.indices) {
                adapter?.addItem(
                    item = PassengerRow(
                        type = PassengerType.CHILD.value,
                        dataInputs = data.passengerDataInputs.first { p -> p.passengerType == PassengerType.CHILD.value }
                            .copy(),
                        passengerPosition = index,
                        isChecked = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.CHILD.value }),
                        canEdit = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.CHILD.value })
                    )
                )
            }
        }
        // Infant rows come last, and their index also restarts at 0.
        info?.infantPassengers?.let {
            for (index in it.indices) {
                adapter?.addItem(
                    item = PassengerRow(
                        type = PassengerType.INFANT.value,
                        dataInputs = data.passengerDataInputs.first { p -> p.passengerType == PassengerType.INFANT.value }
                            .copy(),
                        passengerPosition = index,
                        isChecked = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.INFANT.value }),
                        canEdit = it[index].validate(data.passengerDataInputs.first { p -> p.passengerType == PassengerType.INFANT.value })
                    )
                )
            }
        }
    }

    /**
     * Requires the fragment to be attached to a base activity, because of the !!. On a pick, the
     * English names fill firstName and lastName and the other names fill the Fa fields. Birth
     * date, national id and passport fields are copied only when the row's dataInputs flags them;
     * otherwise they are sent as "". A row without dataInputs ignores the pick.
     */
    private fun showPassengerSelector(position: Int, type: String) {
        SelectPassengerBottomSheet(getBaseActivity()!!)
            .setSheetTitle(getString(R.string.select_passenger))
            .setPassengers(passengers)
            .setOnPassengerSelectedListener(object : SelectPassengerBottomSheet.Listener {
                override fun onPassengerSelected(item: PassengerResponse) {
                    adapter?.items?.get(position)?.dataInputs?.let {
                        setPassengerAt(
                            position,
                            PassengerRequest(
                                firstName = item.firstNameEn,
                                lastName = item.lastNameEn,
                                firstNameFa = item.firstName,
                                lastNameFa = item.lastName,
                                passengerType = item.passengerType,
                                title = item.title,
                                dateOfBirth = if (it.dateOfBirth) item.dateOfBirth else "",
                                nationalId = if (it.nationalId) item.nationalId else "",
                                passportNumber = if (it.passportNumber) item.passportNumber else "",
                                passportExpirationDate = if (it.passportExpirationDate) item.passportExpirationDate else "",
                                nationality = item.nationality
                            )
                        )
                    }
                }
            })
            .showSheet()
    }

    /**
     * index is an adapter position; info is updated through that row's type and passengerPosition,
     * not through the index itself. Both flags become true, which lets submit pass this row, and
     * only this row is redrawn. An index outside items throws.
     */
    fun setPassengerAt(index: Int, passenger: PassengerRequest) {
        info!!.replacePassenger(adapter!!.items[index].type, adapter!!.items[index].passengerPosition, passenger)
        adapter!!.items[index].isChecked = true
        adapter!!.items[index].canEdit = true
        adapter!!.notifyItemChanged(index)
    }

    /**
     * Handles only request 10001 from onAddPassengerClick. The result needs RESULT_OK, both the
     * "position" and "passenger" extras, a passenger that is a PassengerRequest, and a position
     * other than -1. Anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10001 -> {
                Logger.log("PassengersInformationFragment , 1")
                if (resultCode == Activity.RESULT_OK) {
                    Logger.log("PassengersInformationFragment , 2")
                    data?.let {
                        if (it.extras?.containsKey("position") == true) {
                            if (it.extras?.containsKey("passenger") == true) {
                                Logger.log("PassengersInformationFragment , 3")
                                val newPassenger = it.getSerializableExtra("passenger") as? PassengerRequest
                                // -1 is the default meaning the position was missing, and the
                                // check below rejects it.
                                val position = it.getIntExtra("position", -1)
                                if (info != null && adapter != null && position != -1 && newPassenger != null) {
                                    setPassengerAt(position, newPassenger)
                                }
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    companion object {

        /**
         * The FlightInfo is stored in the arguments under "info", which onCreate reads back.
         * Keeping it in the arguments means it is restored when the fragment is recreated.
         */
        fun newInstance(info: FlightInfo): PassengersInformationFragment {
            return PassengersInformationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("info", info)
                }
            }
        }
    }

    /**
     * The presenter is handed to the base activity before info is read. If the argument is missing
     * or not a FlightInfo, info stays null and setupViews will throw at its !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBaseActivity()?.setPresenter(presenter)
        info = arguments?.getSerializable("info") as? FlightInfo
        Logger.log("PassengersInformationFragment, info is " + info.toString())
    }

    /**
     * Detaches before super, so the presenter stops referring to this fragment once its views are
     * gone.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * attachView runs before super.onViewCreated, so the presenter already holds this view when
     * the base class's onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The view is built in code from the inflater's context; container and savedInstanceState are
     * not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createLayout(context = inflater.context)
    }

}
