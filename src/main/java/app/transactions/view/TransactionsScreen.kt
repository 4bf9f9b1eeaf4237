/*
 * Builds the transactions screen in code: an app bar on top, a horizontally scrolling
 * single-selection strip of filter chips, and beneath it a swipe-to-refresh area that stacks the
 * transaction list under an empty-state message. Each chip carries a TransactionType string as its
 * tag; picking one hides the empty state and hands that tag to the listener set through
 * setChipSelectionListener. setSelectedChip checks a chip from code and scrolls the strip to it
 * after layout. Properties initialize in declaration order, so chipGroup and its chips exist
 * before root assembles the hierarchy.
 */
package app.transactions.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.appbar.appbar
import app.shop.ui.createCartChip
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction.TransactionType
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalScrollView
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.horizontalPadding
import splitties.views.verticalPadding
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import utils.appTypeface
import utils.gone

class TransactionsScreen(override val ctx: Context) : TransactionsView {

    /**
     * Assigned inside root's initializer, so it is set once construction finishes.
     */
    override lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override val recyclerView: RecyclerView = recyclerView {
        // Bottom padding with clipToPadding off lets the last row scroll up past the 16dp gap
        // instead of being cut off at it.
        bottomPadding = dip(16)
        clipToPadding = false
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
    }

    override val emptyStateLayout: LinearLayout = verticalLayout {
        // Starts hidden; onChipCheckedChanged hides it again on each new chip pick.
        gone()
        gravity = Gravity.CENTER
        addView(imageView {
            setImageResource(R.drawable.ic_empty_box)
        }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        addView(textView {
            text = context.getString(R.string.transactions_empty_state)
            setTextColor(color(2131099783))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            typeface = appTypeface(context)
        }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            topMargin = dip(20)
        })
    }

    // Create Material ChipGroup
    val chipGroup: ChipGroup = ChipGroup(ctx).apply {
        // Exactly one chip stays checked: single selection plus required selection stop the user
        // from unchecking the current chip, and single line keeps every chip in one row for the
        // scroll view.
        isSingleSelection = true
        isSingleLine = true
        isSelectionRequired = true
    }

    /**
     * Assigned when root builds the scroll view; scrollChipIntoView relies on it.
     */
    private lateinit var horizontalLayout: HorizontalScrollView
    /**
     * Receives the checked chip's tag; while it is null, a chip change only hides the empty state.
     */
    private var chipSelectionListener: ((String) -> Unit)? = null

    init {
        // Add chips to the ChipGroup
        chipGroup.apply {
            // Eleven chips are added in fixed order, each tagged with its TransactionType's type
            // string and titled from that type's string resource. Only the All chip is checked up
            // front, which satisfies the required-selection rule from the start.
            val chip = ctx.createCartChip()
            chip.setChipTag(TransactionType.TransactionAll.type)
            chip.setChecked()
            chip.setTitle(chip.ctx.getString(TransactionType.TransactionAll.title), 0)
            chip.setChipBackground(R.color.white)
            addView(chip.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip1 = ctx.createCartChip()
            chip1.setChipTag(TransactionType.TransactionCharge.type)
            chip1.setTitle(chip1.ctx.getString(TransactionType.TransactionCharge.title), 0)
            chip1.setChipBackground(R.color.white)
            addView(chip1.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip2 = ctx.createCartChip()
            chip2.setChipTag(TransactionType.TransactionInternet.type)
            chip2.setTitle(chip2.ctx.getString(TransactionType.TransactionInternet.title), 0)
            chip2.setChipBackground(R.color.white)
            addView(chip2.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip3 = ctx.createCartChip()
            chip3.setChipTag(TransactionType.TransactionMoneyTransfer.type)
            chip3.setTitle(chip3.ctx.getString(TransactionType.TransactionMoneyTransfer.title), 0)
            chip3.setChipBackground(R.color.white)
            addView(chip3.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip4 = ctx.createCartChip()
            chip4.setChipTag(TransactionType.TransactionBill.type)
            chip4.setTitle(chip4.ctx.getString(TransactionType.TransactionBill.title), 0)
            chip4.setChipBackground(R.color.white)
            addView(chip4.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip5 = ctx.createCartChip()
            chip5.setChipTag(TransactionType.TransactionTicket.type)
            chip5.setTitle(chip5.ctx.getString(TransactionType.TransactionTicket.title), 0)
            chip5.setChipBackground(R.color.white)
            addView(chip5.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip6 = ctx.createCartChip()
            chip6.setChipTag(TransactionType.TransactionInsurance.type)
            chip6.setTitle(chip6.ctx.getString(TransactionType.TransactionInsurance.title), 0)
            chip6.setChipBackground(R.color.white)
            addView(chip6.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip7 = ctx.createCartChip()
            chip7.setChipTag(TransactionType.TransactionCharity.type)
            chip7.setTitle(chip7.ctx.getString(TransactionType.TransactionCharity.title), 0)
            chip7.setChipBackground(R.color.white)
            addView(chip7.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip8 = ctx.createCartChip()
            chip8.setChipTag(TransactionType.TransactionShop.type)
            chip8.setTitle(chip8.ctx.getString(TransactionType.TransactionShop.title), 0)
            chip8.setChipBackground(R.color.white)
            addView(chip8.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))
            val chip9 = ctx.createCartChip()
            chip9.setChipTag(TransactionType.TransactionWallet.type)
            chip9.setTitle(chip9.ctx.getString(TransactionType.TransactionWallet.title), 0)
            chip9.setChipBackground(R.color.white)
            addView(chip9.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))

            val chip10 = ctx.createCartChip()
            chip10.setChipTag(TransactionType.TransactionPoliceInquiry.type)
            chip10.setTitle(chip10.ctx.getString(TransactionType.TransactionPoliceInquiry.title), 0)
            chip10.setChipBackground(R.color.white)
            addView(chip10.root, ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT))
        }

        // Set listener for chip selection
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            this@TransactionsScreen.onChipCheckedChanged(group, checkedId)
        }
    }

    /**
     * Declared after the chips and views it uses; if it were moved above them, addView would
     * receive properties that have not been initialized yet.
     */
    override val root: CoordinatorLayout = coordinatorLayout {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        addView(
            appbar(title = R.string.transactions, actionButton = null).root,
            CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.TOP
                // AppBarLayout.Behavior on the bar pairs with ScrollingViewBehavior on the content
                // below, which places that content under the bar.
                behavior = AppBarLayout.Behavior()
            }
        )
        addView(verticalLayout {
            horizontalLayout = horizontalScrollView {
                horizontalPadding = dip(14)
                verticalPadding = dip(10)
                clipToPadding = false
                // Right-to-left direction lays the chips out from the right, so the first-added
                // All chip sits at the right end.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                isHorizontalScrollBarEnabled = false
                backgroundResource = R.color.white

                // Add the MaterialChipGroup directly to scrollview
                addView(chipGroup, FrameLayout.LayoutParams(matchParent, wrapContent))
            }

            addView(SwipeRefreshLayout(context).apply {
                // Assigns the lateinit field here, so the interface exposes the same instance that
                // wraps the list.
                swipeRefreshLayout = this
                addView(frameLayout {
                    addView(recyclerView, FrameLayout.LayoutParams(matchParent, matchParent))
                    // Added after the list, so when visible the empty state draws over it in the
                    // same frame.
                    addView(emptyStateLayout, FrameLayout.LayoutParams(matchParent, matchParent))
                }, FrameLayout.LayoutParams(matchParent, matchParent))
            }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                // Zero height with weight 1 makes this area take all the height left under the
                // chip strip.
                height = 0
                weight = 1f
            })
        }, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
    }

    private fun onChipCheckedChanged(group: ChipGroup, checkedId: Int) {
        // A checkedId that matches no chip gives null, and then neither the empty state nor the
        // listener is touched.
        val chip = chipGroup.findViewById<Chip>(checkedId)
        if (chip != null) {
            emptyStateLayout.gone()
            // Expects the chip's tag to be a String; a tag of another type throws
            // ClassCastException here.
            chipSelectionListener?.invoke(chip.tag as String)
        }
    }

    private fun scrollChipIntoView(chip: Chip) {
        // x is the chip's left offset within the ChipGroup; the strip scrolls so that offset
        // becomes its horizontal scroll position.
        val scrollTo = chip.x.toInt() // Calculate the X position of the chip

        // Scroll to the calculated position smoothly
        horizontalLayout.smoothScrollTo(
            scrollTo,
            0
        )
    }

    // Method to set listener for chip selection
    override fun setChipSelectionListener(listener: (String) -> Unit) {
        // Replaces any earlier listener; only one is kept.
        this.chipSelectionListener = listener
    }

    // Method to programmatically select a chip
    override fun setSelectedChip(chipTag: String) {
        // Checks each chip whose tag equals chipTag, and single selection makes the group uncheck
        // the previous chip. An unknown tag changes nothing and does not scroll.
        var selected: Chip? = null
        chipGroup.children.forEach {
            if (it is Chip) {
                val isSelectAble = it.tag == chipTag
                if (isSelectAble) {
                    it.isChecked = true
                    selected = it
                }
            }
        }
        selected?.let { chip ->
            horizontalLayout.post {
                scrollChipIntoView(chip)
            }
        }
    }
}
