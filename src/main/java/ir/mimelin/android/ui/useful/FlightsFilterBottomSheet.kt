/*
 * Builds and runs a bottom-sheet dialog for filtering a flight list by departure time range, seat
 * class, booking type and airline. The whole view tree is assembled in code when the object is
 * constructed. Callers then chain setFilters and setListener and call show, which turns the stored
 * filter values into radio items, wires the adapters and click handlers, and opens the dialog.
 * Each radio group keeps its choice as an index into its adapter, and airline choices live in a
 * map from airline code to checked state. Submit and reset both report the chosen server values
 * and the airline map through FilterListener and then dismiss, while dragging the sheet reshapes
 * its top corners.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Logger
import analytics.ResourceUtils
import analytics.setDefaultSelectableBackground
import analytics.setOnItemClickListener
import analytics.setPaddingDp
import app.inquiry.LayoutParamsBuilder.frameParams
import app.inquiry.LayoutParamsBuilder.frameParamsGravity
import app.inquiry.LayoutParamsBuilder.linearParams
import app.inquiry.LayoutParamsBuilder.matchParent
import app.inquiry.LayoutParamsBuilder.wrapContent
import inquiry.RadioAdapter
import app.model.RadioThumbModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import styling.backgroundColor
import styling.backgroundResource
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.widget.CheckableListItemView
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView

/**
 * Construction builds the views and the dialog at once. setFilters has to be called before show,
 * since buildFilterItems reads filterTime, filterSeatClass and filterType to decide which radio
 * item starts checked.
 */
class FlightsFilterBottomSheet(private val context: Context) {
    companion object {
        /**
         * Padding in dp applied on all four sides of the close icon.
         */
        const val DEFAULT_MARGIN = 8
    }

    /**
     * Slide progress of the sheet between collapsed (0) and expanded (1). dispatchDraw uses it to
     * shrink the top corner radius, and collapsing resets it to 0.
     */
    private var dimAlpha = 0f

    /**
     * Position of the checked item in each radio adapter. Submit reads the serverValue at these
     * positions, and each click handler uses the old value to uncheck the previous item.
     */
    private var selectedTimeIndex = 0
    private var selectedSeatClassIndex = 0
    private var selectedTypeIndex = 0

    /**
     * Receives the chosen filters as server values, where an empty string stands for the all
     * entry, plus the map of airline code to checked state.
     */
    interface FilterListener {
        fun onFilterApplied(
            time: String,
            seatClass: String,
            type: String,
            mSelectedAirLines: HashMap<String, Boolean>
        )
    }

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: HSTextView
    private var listener: FilterListener? = null
    private lateinit var llContainer: LinearLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var llButton: LinearLayout
    private lateinit var btnSubmit: HSButton
    private lateinit var tvReset: HSTextView

    private lateinit var rvTimes: RecyclerView
    private lateinit var tvTimesTitle: HSTextView
    private var timesAdapter: RadioAdapter? = null
    /**
     * Each entry pairs (title, subtitle, serverValue) with whether it starts checked.
     * buildFilterItems fills it and setupRecyclerViews copies it into timesAdapter.
     * seatClassFilters and typeFilters use the same shape.
     */
    private val timeFilters = mutableListOf<Pair<Triple<String, String, String>, Boolean>>()

    private lateinit var rvClass: RecyclerView
    private lateinit var tvClassTitle: HSTextView
    private var classAdapter: RadioAdapter? = null
    private val seatClassFilters = mutableListOf<Pair<Triple<String, String, String>, Boolean>>()

    private lateinit var topShadow: View
    private lateinit var bottomShadow: View

    private lateinit var rvTicketType: RecyclerView
    private lateinit var tvTicketTypeTitle: HSTextView
    private var ticketTypeAdapter: RadioAdapter? = null
    private val typeFilters = mutableListOf<Pair<Triple<String, String, String>, Boolean>>()

    private lateinit var rvAirLines: RecyclerView
    private lateinit var tvAirLinesTitle: HSTextView
    /**
     * Assigned in setupRecyclerViews, so it must not be read before show.
     */
    private lateinit var airLinesAdapter: AirLinesAdapter

    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private lateinit var rootLayout: FrameLayout
    /**
     * Set once in initDialog to the FrameLayout from createView. show passes it to the dialog with
     * a non-null assertion, which relies on init having run.
     */
    private var rootView: View? = null

    /**
     * Filter values as server strings, stored by setFilters and compared in buildFilterItems. An
     * empty string matches the all entry of its group.
     */
    private var filterTime = ""
    private var filterSeatClass = ""
    private var filterType = ""
    /**
     * airlines is both the adapter's item list and the list the click handler indexes, so
     * positions line up. selectedAirLines maps airline code to checked state and is the map handed
     * to the listener.
     */
    private val airlines = ArrayList<FlightModel.AirLine>()
    private val selectedAirLines = HashMap<String, Boolean>()

    /**
     * Moves every radio group back to index 0, the all entry whose serverValue is empty, and
     * forgets every airline choice. It reports those values immediately instead of waiting for
     * submit. For example, with times at index 3, the listener receives the empty serverValue of
     * item 0 rather than "10-14", together with an empty map.
     */
    private fun onResetClick(view: View) {
        selectedTimeIndex = 0
        selectedSeatClassIndex = 0
        selectedTypeIndex = 0
        selectedAirLines.clear()
        listener?.onFilterApplied(
            timesAdapter?.items?.get(selectedTimeIndex)?.serverValue ?: "",
            classAdapter?.items?.get(selectedSeatClassIndex)?.serverValue ?: "",
            ticketTypeAdapter?.items?.get(selectedTypeIndex)?.serverValue ?: "",
            selectedAirLines
        )
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Looks up the serverValue of the checked item in each adapter; for example, selectedTimeIndex
     * 2 gives "6-10". The elvis fallback sends an empty string when an adapter or item lookup
     * yields null. The sheet's own selectedAirLines map is passed, not a copy.
     */
    private fun onSubmitClick(view: View) {
        listener?.onFilterApplied(
            timesAdapter?.items?.get(selectedTimeIndex)?.serverValue ?: "",
            classAdapter?.items?.get(selectedSeatClassIndex)?.serverValue ?: "",
            ticketTypeAdapter?.items?.get(selectedTypeIndex)?.serverValue ?: "",
            selectedAirLines
        )
        dismiss()
    }

    /**
     * Appends the fixed options for each group in display order and marks as checked the one whose
     * serverValue equals the stored filter, setting the matching index through also. With
     * filterTime "14-18", the fifth time entry is checked and selectedTimeIndex becomes 4. If the
     * stored value matches no entry, nothing is checked and the index keeps its earlier value.
     * Entries are appended to the lists, not replacing what is already there.
     */
    private fun buildFilterItems() {
        // Times
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_all),
                "",
                ""
            ) to ("" == filterTime).also { if (it) selectedTimeIndex = 0 })
        )
        // Time server values are hour ranges written as start-end. Each index set in also must
        // equal the entry's position in the order of these add calls.
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_time_1),
                context.getString(R.string.filtering_subtitle_hours_1),
                "0-6"
            ) to ("0-6" == filterTime).also { if (it) selectedTimeIndex = 1 })
        )
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_time_2),
                context.getString(R.string.filtering_subtitle_hours_2),
                "6-10"
            ) to ("6-10" == filterTime).also { if (it) selectedTimeIndex = 2 })
        )
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_time_3),
                context.getString(R.string.filtering_subtitle_hours_3),
                "10-14"
            ) to ("10-14" == filterTime).also { if (it) selectedTimeIndex = 3 })
        )
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_time_4),
                context.getString(R.string.filtering_subtitle_hours_4),
                "14-18"
            ) to ("14-18" == filterTime).also { if (it) selectedTimeIndex = 4 })
        )
        timeFilters.add(
            (Triple(
                context.getString(R.string.filtering_time_5),
                context.getString(R.string.filtering_subtitle_hours_5),
                "18-24"
            ) to ("18-24" == filterTime).also { if (it) selectedTimeIndex = 5 })
        )

        // SeatClass
        seatClassFilters.add(
            (Triple(
                context.getString(R.string.filtering_all),
                "",
                ""
            ) to ("" == filterSeatClass).also { if (it) selectedSeatClassIndex = 0 })
        )
        // Seat class and booking type use the value strings of the FlightModel enums, so an entry
        // starts checked only when the stored filter holds the same string.
        seatClassFilters.add(
            (Triple(
                context.getString(R.string.flight_seat_class_1),
                "",
                FlightModel.SeatClass.ECONOMY.value
            ) to (FlightModel.SeatClass.ECONOMY.value == filterSeatClass).also { if (it) selectedSeatClassIndex = 1 })
        )
        seatClassFilters.add(
            (Triple(
                context.getString(R.string.flight_seat_class_2),
                "",
                FlightModel.SeatClass.BUSINESS.value
            ) to (FlightModel.SeatClass.BUSINESS.value == filterSeatClass).also { if (it) selectedSeatClassIndex = 2 })
        )

        // TicketType
        typeFilters.add(
            (Triple(
                context.getString(R.string.filtering_all),
                "",
                ""
            ) to ("" == filterType).also { if (it) selectedTypeIndex = 0 })
        )
        typeFilters.add(
            (Triple(
                context.getString(R.string.flight_booking_type_1),
                "",
                FlightModel.FlightKind.SYSTEM.value
            ) to (FlightModel.FlightKind.SYSTEM.value == filterType).also { if (it) selectedTypeIndex = 1 })
        )
        typeFilters.add(
            (Triple(
                context.getString(R.string.flight_booking_type_2),
                "",
                FlightModel.FlightKind.CHARTER.value
            ) to (FlightModel.FlightKind.CHARTER.value == filterType).also { if (it) selectedTypeIndex = 2 })
        )

    }

    /**
     * Order matters here. The filter lists must be filled before the adapters copy them, and
     * setContentView must run before BottomSheetBehavior.from, because the behavior is looked up
     * on the parent that the dialog gives rootView.
     */
    fun show() {
        buildFilterItems()

        setupRecyclerViews()

        dialog?.setContentView(rootView!!)

        behavior = BottomSheetBehavior.from(rootView?.parent as View)
        // Opens half expanded, and the collapsed state shows 300 dp of the sheet.
        behavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        behavior?.peekHeight = ResourceUtils.dp(300)
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Hiding by drag dismisses the dialog. Collapsing restores the full corner radius by
            // zeroing dimAlpha and redrawing, and the other states are only logged.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_HIDDEN")
                        dismiss()
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_EXPANDED")
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_COLLAPSED")
                        dimAlpha = 0.0f
                        rootLayout.invalidate()
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_DRAGGING")
                    }

                    BottomSheetBehavior.STATE_SETTLING -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_SETTLING")
                    }

                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        Logger.log("FlightsFilterBottomSheet , state= STATE_HALF_EXPANDED")
                    }

                }
            }

            // progress runs from 0 at collapsed to 1 at expanded and turns negative between
            // collapsed and hidden. Negative values are skipped, because, for example, -0.5 would
            // give a radius of 1.5 × 16 = 24 dp.
            override fun onSlide(bottomSheet: View, progress: Float) {
                Logger.log("FlightsFilterBottomSheet , progress: $progress ")
                if (progress < 0) return

                dimAlpha = progress
                rootLayout.invalidate()
            }

        })

        dialog?.show()
    }

    /**
     * Builds a header of close icon, title and reset link over a scroll area holding the filter
     * groups, with a fixed submit bar and two shadows. FrameLayout draws children in the order
     * they were added, so the shadows and button bar added after scrollView sit above the
     * scrolling content.
     */
    private fun createView(): View {

        rootLayout = object : FrameLayout(context) {

            // The top corners get less rounded the further the sheet is expanded
            override fun dispatchDraw(canvas: Canvas?) {
                // The radius shrinks linearly with dimAlpha. At 0 it is 16 dp, at 0.25 it is 12
                // dp, and at 1 it is 0, giving square corners when the sheet is fully expanded.
                val radius = ((1f - dimAlpha) * ResourceUtils.dp(16))
                if (canvas != null) {
                    // Painted before super.dispatchDraw, so the children draw over this rounded
                    // strip across the top 32 dp.
                    canvas.drawRoundRect(
                        RectF(
                            0f,
                            0f,
                            measuredWidth.toFloat(),
                            ResourceUtils.dpFloat(32)
                        ),
                        radius,
                        radius,
                        topCornerPaint
                    )
                }
                super.dispatchDraw(canvas)
            }

            // A property of the anonymous FrameLayout, initialized during its construction and so
            // before any draw call.
            val topCornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = ResourceUtils.colorRes(context, R.color.white_hs)
            }

        }


        tvTitle =
            HSTextView(context, R.font.iran_sans_mobile_bold, 14f, R.color.gray9999).apply {
                setText(R.string.flight_filter_bottom_sheet_top_title)
            }

        ivClose = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setColorFilter(ResourceUtils.colorRes(context, R.color.colorPrimary))
            setImageDrawable(ResourceUtils.drawableRes(context, R.drawable.closeiconpng))
            setPaddingDp(
                DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN
            )
            setDefaultSelectableBackground()
            isClickable = true
        }

        tvReset =
            HSTextView(context, R.font.iran_sans_mobile_bold, 13f, R.color.buttonText).apply {
                setText(R.string.btn_reset_tx)
                setDefaultSelectableBackground()
                setPaddingDp(8, 4, 8, 4)
            }

        // The close icon is anchored top-right, and the title's 56 dp right margin keeps the title
        // clear of it.
        rootLayout.addView(
            ivClose, frameParamsGravity(32, 32, Gravity.TOP or Gravity.RIGHT).apply {
                rightMargin = ResourceUtils.dp(12)
                topMargin = ResourceUtils.dp(8)
            })

        rootLayout.addView(
            tvTitle,
            frameParamsGravity(wrapContent, wrapContent, Gravity.TOP or Gravity.RIGHT).apply {
                rightMargin = ResourceUtils.dp(56)
                topMargin = ResourceUtils.dp(12)
            })

        // The reset link sits on the opposite, left side of the header.
        rootLayout.addView(
            tvReset,
            frameParamsGravity(wrapContent, wrapContent, Gravity.TOP or Gravity.LEFT).apply {
                leftMargin = ResourceUtils.dp(16)
                topMargin = ResourceUtils.dp(12)
            })

        topShadow = View(context).apply {
            setBackgroundResource(R.drawable.shadowbottom)
        }

        scrollView = NestedScrollView(context)

        // The 56 dp top margin leaves room for the header row. topShadow uses the same offset so
        // it lines up with the scroll area's top edge.
        rootLayout.addView(scrollView, frameParams(matchParent, matchParent).apply {
            topMargin = ResourceUtils.dp(56)
        })

        llContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipToPadding = false
            // The 120 dp bottom padding with clipToPadding off lets the last airline rows scroll
            // up past the submit bar that overlays the bottom.
            setPaddingDp(0, 0, 0, 120)


            /**
             * Time Filters
             */
            tvTimesTitle =
                HSTextView(context, R.font.iran_sans_mobile_bold, 14f, R.color.title).apply {
                    setText(R.string.filtering_times_group_title)
                }
            addView(tvTimesTitle, linearParams(matchParent, wrapContent).apply {
                rightMargin = ResourceUtils.dp(16)
                topMargin = ResourceUtils.dp(16)
            })

            rvTimes = RecyclerView(context).apply {
                setHasFixedSize(true)
                // Three columns, so the six time entries fill two rows and seat class and booking
                // type take one row each.
                layoutManager = RtlGridLayoutManager(context, 3)
            }
            addView(rvTimes, linearParams(matchParent, wrapContent).apply {
                topMargin = ResourceUtils.dp(16)
            })

            /**
             * Seat Class Filters
             */
            tvClassTitle =
                HSTextView(context, R.font.iran_sans_mobile_bold, 14f, R.color.title).apply {
                    setText(R.string.flight_filter_bottom_sheet_class_title)
                }
            addView(tvClassTitle, linearParams(matchParent, wrapContent).apply {
                rightMargin = ResourceUtils.dp(16)
                topMargin = ResourceUtils.dp(16)
            })

            rvClass = RecyclerView(context).apply {
                setHasFixedSize(true)
                layoutManager = RtlGridLayoutManager(context, 3)
            }
            addView(rvClass, linearParams(matchParent, wrapContent).apply {
                topMargin = ResourceUtils.dp(16)
            })

            /**
             * Ticket Type
             */
            tvTicketTypeTitle =
                HSTextView(context, R.font.iran_sans_mobile_bold, 14f, R.color.title).apply {
                    setText(R.string.flight_filter_bottom_sheet_type_title)
                }

            addView(tvTicketTypeTitle, linearParams(matchParent, wrapContent).apply {
                rightMargin = ResourceUtils.dp(16)
                topMargin = ResourceUtils.dp(16)
            })

            rvTicketType = RecyclerView(context).apply {
                setHasFixedSize(true)
                layoutManager = RtlGridLayoutManager(context, 3)
            }
            addView(rvTicketType, linearParams(matchParent, wrapContent).apply {
                topMargin = ResourceUtils.dp(16)
            })


            /**
             * AirLines
             */

            tvAirLinesTitle =
                HSTextView(context, R.font.iran_sans_mobile_bold, 14f, R.color.title).apply {
                    setText(R.string.airlines)
                }
            addView(tvAirLinesTitle, linearParams(matchParent, wrapContent).apply {
                rightMargin = ResourceUtils.dp(16)
                topMargin = ResourceUtils.dp(16)
            })

            // Airlines are listed in a single vertical column inside the NestedScrollView.
            rvAirLines = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            addView(rvAirLines, linearParams(matchParent, wrapContent))
        }

        scrollView.addView(llContainer, linearParams(matchParent, wrapContent))

        rootLayout.addView(topShadow, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp(3)
        ).apply {
            gravity = Gravity.TOP
            topMargin = ResourceUtils.dp(56)
        })

        btnSubmit = HSButton(context, R.attr.HSButton_Secondary, R.string.btn_save_tx).apply {
            backgroundTintList = ColorStateList.valueOf(
                ResourceUtils.colorRes(
                    context, R.color.colorPrimary
                )
            )
        }

        // The white background hides scroll content passing under the bar.
        llButton = LinearLayout(context).apply {
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER
            addView(
                btnSubmit, linearParams(matchParent, 48).apply {
                    rightMargin = ResourceUtils.dp(16)
                    leftMargin = ResourceUtils.dp(16)
                }
            )
        }

        rootLayout.addView(
            llButton,
            frameParamsGravity(
                matchParent,
                88,
                Gravity.BOTTOM
            )
        )

        bottomShadow = View(context).apply {
            backgroundResource = R.drawable.shadowtop
        }

        // bottomMargin lifts the shadow by 88 dp, the same number given as the bar's height, so it
        // sits on the bar's top edge.
        rootLayout.addView(
            bottomShadow, frameParamsGravity(
                matchParent, ResourceUtils.dp(3), Gravity.BOTTOM
            ).apply {
                bottomMargin = ResourceUtils.dp(88)
            })

        return rootLayout
    }

    /**
     * Clearing the reference makes repeated calls harmless. dismiss can be reached from several
     * paths, such as the buttons and the STATE_HIDDEN callback.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Runs from init, so the view tree and the dialog exist right after construction. The light
     * background set here lies beneath the rounded strip painted in dispatchDraw.
     */
    private fun initDialog() {
        rootView = createView()
        rootView?.backgroundColor = ResourceUtils.colorRes(context, R.color.light)
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    }

    /**
     * Declared after every property, so all list, map and index fields are initialized before
     * createView runs.
     */
    init {
        initDialog()
    }

    /**
     * Returns this so calls can be chained with setFilters and show.
     */
    fun setListener(listener: FilterListener): FlightsFilterBottomSheet {
        this.listener = listener
        return this
    }

    /** The same as [setListener]. */
    fun setFilterListener(listener: FilterListener): FlightsFilterBottomSheet = setListener(listener)

    /**
     * Copies the airline list and the selection map into the sheet's own collections. Toggles made
     * inside the sheet therefore do not write into the caller's map; the caller only sees them
     * through the listener. Clearing first means a repeat call replaces the data rather than
     * merging it.
     */
    fun setFilters(
        filterTime: String,
        filterSeatClass: String,
        filterType: String,
        airlinesList: ArrayList<FlightModel.AirLine>,
        selectedAirLines: HashMap<String, Boolean>
    ): FlightsFilterBottomSheet {
        this.filterTime = filterTime
        this.filterSeatClass = filterSeatClass
        this.filterType = filterType
        airlines.clear()
        airlines.addAll(airlinesList)
        this.selectedAirLines.clear()
        this.selectedAirLines.putAll(selectedAirLines)
        return this
    }

    /**
     * Creates one RadioAdapter per radio group, fills it from the prepared filter lists, and
     * installs click handlers that move the check from the item at the stored index to the tapped
     * one. It also binds the airline list and the three buttons, and must run after createView and
     * buildFilterItems.
     */
    private fun setupRecyclerViews() {

        // TIMES
        timesAdapter = RadioAdapter(arrayListOf(), context)
        // Tapping the selected item is ignored. Otherwise the old item is unchecked, the new one
        // checked, both rows rebound, and the index moved. For example, going from 0 to 3 sets
        // item 0 false and item 3 true, notifies rows 0 and 3, and sets selectedTimeIndex to 3.
        timesAdapter?.onItemClickListener(object : RadioAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, withHand: Boolean) {
                if (position == selectedTimeIndex) return
                timesAdapter?.items?.get(selectedTimeIndex)?.checked = false
                timesAdapter?.items?.get(position)?.checked = true
                timesAdapter?.notifyItemChanged(selectedTimeIndex)
                timesAdapter?.notifyItemChanged(position)
                selectedTimeIndex = position
            }
        })
        rvTimes.adapter = timesAdapter
        timeFilters.forEach {
            // Model fields come straight from the Triple as title, subtitle and serverValue, and
            // the checked flag comes from the pair's second value.
            timesAdapter?.addItem(RadioThumbModel().also { model ->
                model.title = it.first.first
                model.subTitle = it.first.second
                model.serverValue = it.first.third
                model.checked = it.second
                model.radioType = 3
                model.bgColorRes = R.color.buttonBg
            })
        }


        // SEAT CLASSES
        classAdapter = RadioAdapter(arrayListOf(), context)
        // Same steps as the time handler, applied to selectedSeatClassIndex.
        classAdapter?.onItemClickListener(object : RadioAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, withHand: Boolean) {
                if (position == selectedSeatClassIndex) return
                classAdapter?.items?.get(selectedSeatClassIndex)?.checked = false
                classAdapter?.items?.get(position)?.checked = true
                classAdapter?.notifyItemChanged(selectedSeatClassIndex)
                classAdapter?.notifyItemChanged(position)
                selectedSeatClassIndex = position
            }
        })
        rvClass.adapter = classAdapter
        seatClassFilters.forEach {
            classAdapter?.addItem(RadioThumbModel().also { model ->
                model.title = it.first.first
                model.subTitle = it.first.second
                model.serverValue = it.first.third
                model.checked = it.second
                model.radioType = 3
                model.bgColorRes = R.color.buttonBg
            })
        }

        // TICKET TYPE
        ticketTypeAdapter = RadioAdapter(arrayListOf(), context)
        // Same steps as the time handler, applied to selectedTypeIndex.
        ticketTypeAdapter?.onItemClickListener(object : RadioAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, withHand: Boolean) {
                if (position == selectedTypeIndex) return
                ticketTypeAdapter?.items?.get(selectedTypeIndex)?.checked = false
                ticketTypeAdapter?.items?.get(position)?.checked = true
                ticketTypeAdapter?.notifyItemChanged(selectedTypeIndex)
                ticketTypeAdapter?.notifyItemChanged(position)
                selectedTypeIndex = position
            }
        })
        rvTicketType.adapter = ticketTypeAdapter
        typeFilters.forEach {
            ticketTypeAdapter?.addItem(RadioThumbModel().also { model ->
                model.title = it.first.first
                model.subTitle = it.first.second
                model.serverValue = it.first.third
                model.checked = it.second
                model.radioType = 3
                model.bgColorRes = R.color.buttonBg
            })
        }

        // AIR LINES
        airLinesAdapter = AirLinesAdapter(airlines, context)
        rvAirLines.adapter = airLinesAdapter
        // Toggles the airline's entry keyed by codeName and updates the tapped row directly
        // instead of notifying the adapter. An absent code becomes true and an existing one flips,
        // so unchecking leaves a false entry rather than removing it. Successive taps on one code
        // give true, false, then true.
        rvAirLines.setOnItemClickListener { view, position ->
            val airline = airlines[position]
            val code = airline.codeName
            if (selectedAirLines.containsKey(code)) {
                val oldState = selectedAirLines[code] == true
                (view as? CheckableListItemView)?.setChecked(!oldState)
                selectedAirLines[code] = !oldState
            } else {
                selectedAirLines[code] = true
                (view as? CheckableListItemView)?.setChecked(true)
            }
        }

        // The buttons are wired after the adapters exist, since the submit handler reads from
        // them.
        btnSubmit.setOnClickListener(this::onSubmitClick)
        ivClose.setOnClickListener(this::onCloseClick)
        tvReset.setOnClickListener(this::onResetClick)
    }

    /**
     * An inner class, so onBindViewHolder can read the outer selectedAirLines. A row shows checked
     * only when its code maps to true, and codes missing from the map show unchecked.
     */
    inner class AirLinesAdapter(
        private val items: ArrayList<FlightModel.AirLine>,
        private val context: Context
    ) : RecyclerView.Adapter<AirLinesAdapter.AirLineViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirLineViewHolder {
            // Each row is a full-width CheckableListItemView, the type the airline click handler
            // casts the tapped view to.
            return AirLineViewHolder(CheckableListItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
        }

        override fun onBindViewHolder(holder: AirLineViewHolder, position: Int) {
            (holder.itemView as CheckableListItemView).apply {
                title = items[position].name
                val state =
                    if (selectedAirLines.containsKey(items[position].codeName))
                        selectedAirLines[items[position].codeName] ?: false
                    else false
                setChecked(state)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class AirLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    }

}
