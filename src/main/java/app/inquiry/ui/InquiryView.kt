/*
 * Builds a swipe-to-refresh inquiry list with a single-select chip row that filters transactions
 * by type. showInquiries stores the full list and a filter type, then applyFilter keeps the
 * matching items, passes them to the adapter, switches between the list and the empty placeholder,
 * and re-checks the matching chip. Checking a chip sets filterType and runs applyFilter again.
 * Pulling to refresh only calls refreshListener, and the indicator keeps spinning until
 * hideLoading, applyFilter or showInquiries runs. Item clicks go back out through the constructor
 * callbacks, carrying the filterType current at click time.
 */
package app.inquiry.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.setGone
import analytics.setVisible
import appbar.createPlaceholder
import app.inquiry.InquiryAdapter
import app.inquiry.InquiryAdapter.InquiryItem
import app.shop.ui.ChipItem
import shop.createCartChip
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import styling.setBackgroundColorRes
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import splitties.dimensions.dip
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class InquiryView(
    override val ctx: Context,
    private val showDetailsListener: (InquiryItem.TransactionItem, String) -> Unit,
    refreshListener: () -> Unit,
    private val detailsClickListener: ((String) -> Unit)?
) : InquiryContract {

    /**
     * Starts on the negative-score type, which matches the chip checked in init; showInquiries and
     * chip checks overwrite it.
     */
    private var filterType: String = Transaction.Inquiry.InquiryType.NegativeScore.type
    /**
     * Each tag here stands for two inquiry types (with and without details), which applyFilter
     * expands.
     */
    enum class FineFilter(val type: String) {
        CarFines("carFines"), MotorFines("motorFines")
    }
    /**
     * Unfiltered copy of the last list given to showInquiries; every applyFilter call rebuilds the
     * adapter's items from it.
     */
    private val inquiries = arrayListOf<InquiryItem.TransactionItem>()

    private val adapter by lazy {
        // Starts empty; clicks forward only TransactionItem entries with the current filterType,
        // and the second callback does nothing when detailsClickListener is null.
        InquiryAdapter(
            arrayListOf(),
            { inquiry -> if (inquiry is InquiryItem.TransactionItem) showDetailsListener.invoke(inquiry, filterType) },
            { hashCode -> detailsClickListener?.invoke(hashCode) }
        )
    }

    /**
     * With single selection and selection required, at most one chip is checked at a time.
     */
    private val chipGroup = ctx.view<ChipGroup> {
        isSingleSelection = true
        isSelectionRequired = true
    }
    /**
     * Inflated without a parent, so the layout params passed when it is added to the frame below
     * are the ones that apply.
     */
    private val recyclerView = ((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(RecyclerViewR.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Hidden until setEmptyState finds the filtered list empty.
     */
    private val emptyView = ctx.createPlaceholder(
        icon = R.drawable.ic_cart,
        title = R.string.inquiries_empty
    ).apply { root.setGone() }
    private val swipeRefresh = SwipeRefreshLayout(ctx).apply {
        setColorSchemeResources(R.color.primary, R.color.chaletGreen, R.color.lightChaletGreen)
        // The gesture only forwards to refreshListener; the spinner stays on until hideLoading,
        // applyFilter or showInquiries turns it off.
        setOnRefreshListener { invokeRefresh(refreshListener) }
    }

    override val root = ctx.verticalLayout {
        // Right-to-left, so the chips start from the right; the list frame below switches back to
        // left-to-right.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setBackgroundColorRes(R.color.appBackground)

        // The horizontal scroll lets the chip row grow wider than the screen, and clipToPadding =
        // false lets chips scroll through the padding.
        addView(HorizontalScrollView(ctx).apply {
            addView(chipGroup, lParams(width = MATCH_PARENT, height = WRAP_CONTENT))
            setPadding(dip(16), dip(12), dip(16), dip(12))
            clipToPadding = false
            isHorizontalScrollBarEnabled = false
        }, lParams(width = MATCH_PARENT, height = WRAP_CONTENT))

        // The list and the placeholder share one FrameLayout, so the placeholder can be centered
        // in the list area inside the single SwipeRefreshLayout child.
        swipeRefresh.addView(swipeRefresh.context.frameLayout {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(recyclerView, lParams(width = MATCH_PARENT, height = WRAP_CONTENT))
            addView(emptyView.root, lParams(width = WRAP_CONTENT, height = WRAP_CONTENT, gravity = Gravity.CENTER))
        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY))
        addView(swipeRefresh, lParams(width = MATCH_PARENT, height = WRAP_CONTENT))
    }


    init {
        // The spinner shows from construction until the first data arrives.
        showLoading()

        recyclerView.adapter = adapter
        adapter.setRecyclerView(recyclerView)
        // Each chipTag is the value written to filterType when that chip is checked; only this
        // first chip starts checked, matching the initial filterType.
        chipGroup.addView(ctx.createCartChip().apply {
            chipTag = Transaction.Inquiry.InquiryType.NegativeScore.type
            setTitle(ctx.getString(R.string.negative_score_certificate), 0)
            setChecked()
        }.root, ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        chipGroup.addView(ctx.createCartChip().apply {
            chipTag = Transaction.Inquiry.InquiryType.LicenseStatus.type
            setTitle(ctx.getString(R.string.licence_status), 0)
        }.root, ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        chipGroup.addView(ctx.createCartChip().apply {
            chipTag = FineFilter.CarFines.type
            setTitle(ctx.getString(R.string.fines), 0)
        }.root, ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        chipGroup.addView(ctx.createCartChip().apply {
            chipTag = FineFilter.MotorFines.type
            setTitle(ctx.getString(R.string.motor_fines), 0)
        }.root, ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        // Registered after the chips are added, so checking the first chip during setup does not
        // trigger applyFilter on the empty list.
        chipGroup.setOnCheckedChangeListener { group, checkedId -> onChipChecked(group, checkedId) }
    }

    private fun invokeRefresh(refreshListener: () -> Unit) {
        refreshListener.invoke()
    }

    private fun onChipChecked(group: ChipGroup, checkedId: Int) {
        // If the view is not found, is not a ChipItem, or has a null tag, the filter is left
        // unchanged.
        group.findViewById<Chip>(checkedId)?.let {
            if (it is ChipItem) it.chipTag?.let { tag ->
                filterType = tag
                applyFilter()
            }
        }
    }

    override fun hideLoading() {
        swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        swipeRefresh.isRefreshing = true
    }

    /**
     * Example: filterType "carFines" keeps items of both car-fines inquiry types, while any other
     * value must equal the item's type exactly, so the negative-score tag keeps only
     * negative-score items.
     */
    fun applyFilter() {
        showLoading()
        val filteredList = mutableListOf<InquiryItem.TransactionItem>()
        inquiries.forEach {
            // Fine filters cover both the detailed and the summary inquiry types
            val keepItem = when (filterType) {
                FineFilter.MotorFines.type -> it.data.type == Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails.type ||
                        it.data.type == Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails.type
                FineFilter.CarFines.type -> it.data.type == Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails.type ||
                        it.data.type == Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails.type
                else -> it.data.type == filterType
            }
            if (keepItem)
                filteredList.add(it)
        }
        adapter.updateItems(filteredList)
        setEmptyState(filteredList.isEmpty())
        // Needed when showInquiries sets a filter other than the chip that is currently checked.
        updateChipSelection()
        hideLoading()
    }

    private fun updateChipSelection() {
        chipGroup.children.forEach {
            if (it is ChipItem) {
                // If filterType has no chip with a matching tag, no chip is changed here.
                if (it.chipTag == filterType)
                    it.setChecked()
            }
        }
    }

    /**
     * Exactly one of the list and the placeholder is visible after this call.
     */
    private fun setEmptyState(isEmptyList: Boolean) {
        if (isEmptyList) {
            recyclerView.setGone()
            emptyView.root.setVisible()
        } else {
            recyclerView.setVisible()
            emptyView.root.setGone()
        }
    }

    override fun showInquiries(list: List<InquiryItem.TransactionItem>, filterType: String) {
        // The caller's filter replaces the current one before filtering, so it overrides whichever
        // chip the user last picked.
        this.filterType = filterType
        hideLoading()
        inquiries.clear()
        // The elements are copied into inquiries, so later changes to the passed list itself do
        // not alter what applyFilter reads.
        inquiries.addAll(list)
        applyFilter()
    }

}
