/*
 * Builds a vertical, right-to-left screen with a title, a horizontally scrolling row of filter
 * chips, a label and a list of offers. It reports chip selections and offer taps through the two
 * constructor callbacks. showFilterChips adds one chip per item and registers this layout as each
 * chip's checked-change listener. onCheckedChanged then keeps selectedTags in step with the
 * checked chips and passes that list to chipFilterListener after every change. showPurchases hands
 * offer items to PurchaseAdapter, which was given purchaseClickListener, and the fixed views are
 * all built in property initializers, so root is complete once the object exists.
 */
package app.ui.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import analytics.setGone
import analytics.typeface
import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferResponse
import app.shop.ui.ChipItem
import app.shop.ui.createCartChip
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import internals.IntentFactory
import layout.AnkoViewFactories
import layout.LayoutSizes
import resources.colorOf
import splitties.views.dsl.recyclerview.R
import views.themedContext
import views.viewFactory

class ChipFilterLayout(
    override val ctx: Context,
    private val chipFilterListener: (selectedTags: List<String>) -> Unit,
    private val purchaseClickListener: (item: PrivoTraOfferResponse.InsuranceOfferItem) -> Unit
) : ChipFilterView, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the items from the last non-empty showFilterChips call; it is cleared and refilled
     * each time, and an empty call leaves it as it was.
     */
    private val filterItems = arrayListOf<PrivoTraConfigResponse.ItemData>()
    /**
     * Tags of the checked chips in the order they were checked; chipFilterListener receives this
     * list object itself, not a copy.
     */
    private val selectedTags = arrayListOf<String>()

    private val titleView = ctx.viewFactory().create(TextView::class.java, ctx.themedContext(0)).apply {
        id = View.NO_ID
        text = ctx.getString(2131952359)
        typeface = ctx.typeface()
        textSize = 14.0f
        setTextColor(context.colorOf(2131099820))
    }

    /**
     * Single-line layout keeps every chip on one row so the enclosing horizontal scroll view
     * scrolls them; multiple selection lets several tags be in selectedTags at once.
     */
    private val chipGroup = ctx.viewFactory().create(ChipGroup::class.java, ctx.themedContext(0)).apply {
        id = View.NO_ID
        isSingleLine = true
        isSingleSelection = false
    }

    private val labelView = ctx.viewFactory().create(TextView::class.java, ctx.themedContext(0)).apply {
        id = View.NO_ID
        text = ctx.getString(2131952576)
        typeface = ctx.typeface()
        textSize = 14.0f
        setTextColor(context.colorOf(2131099820))
    }

    private val purchaseAdapter = PurchaseAdapter(purchaseClickListener)

    /**
     * Top padding is 8dp and bottom padding 16dp, each setPadding keeping the other three sides;
     * with density 2.0 that is 16px and 32px. clipToPadding false lets items scroll through the
     * padded area.
     */
    private val recyclerView: RecyclerView =
        ((ctx.themedContext(0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            adapter = purchaseAdapter
            clipToPadding = false
            (8 * context.resources.displayMetrics.density).toInt()
                .let { setPadding(paddingLeft, it, paddingRight, paddingBottom) }
            (context.resources.displayMetrics.density * 16).toInt()
                .let { setPadding(paddingLeft, paddingTop, paddingRight, it) }
        }

    override val root: View = LinearLayout(ctx.themedContext(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        addView(titleView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            // Sizes are dp times density, truncated by toInt(): with density 3.0 this gives a 72px
            // top margin and 48px side margins.
            topMargin = (24 * context.resources.displayMetrics.density).toInt()
            leftMargin = (context.resources.displayMetrics.density * 16).toInt()
            rightMargin = leftMargin
        })

        // 16dp side padding with clipToPadding false lets the first and last chips scroll past the
        // padding edge instead of being clipped there.
        val chipScrollView = AnkoViewFactories.horizontalScrollViewFactory(
            IntentFactory.wrapContext(IntentFactory.contextOf(this), 0)
        ).apply {
            val sidePadding = (context.resources.displayMetrics.density * 16).toInt()
            setPadding(sidePadding, paddingTop, sidePadding, paddingBottom)
            clipToPadding = false
            isHorizontalScrollBarEnabled = false

            addView(chipGroup, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // -1 leaves the gravity unspecified
                gravity = -1
                topMargin = (10 * context.resources.displayMetrics.density).toInt()
            })
        }
        IntentFactory.addView(this, chipScrollView)

        // The label sits in its own row with 20dp side margins, slightly more than the 16dp used
        // for the title and list.
        addView(LinearLayout(context.themedContext(0)).apply {
            id = View.NO_ID
            addView(labelView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = (27 * context.resources.displayMetrics.density).toInt()
            })
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = (20 * context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
        })

        // The list is WRAP_CONTENT in height and has 16dp side margins.
        addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = (16 * context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
        })
    }

    /**
     * The list goes to the adapter unchanged; this class does not filter it by the selected tags.
     */
    override fun showPurchases(data: List<PrivoTraOfferResponse.InsuranceOfferItem>) {
        purchaseAdapter.submitList(data)
    }

    /**
     * An empty list only calls setGone on the title and chip group; a non-empty list appends one
     * chip per item to chipGroup.
     */
    override fun showFilterChips(data: List<PrivoTraConfigResponse.ItemData>) {
        if (data.isEmpty()) {
            titleView.setGone()
            chipGroup.setGone()
        } else {
            filterItems.clear()
            filterItems.addAll(data)

            data.forEach {
                // chipTag is set from nameEn, and that is the value onCheckedChanged adds to
                // selectedTags, so the filter key is nameEn, not the displayed name. If nameEn is
                // null, chipTag is left as createCartChip made it.
                val chipItem = ctx.createCartChip().apply {
                    (this as Chip).setOnCheckedChangeListener(this@ChipFilterLayout)
                    it.name?.let {
                        this(it)
                    }
                    it.nameEn?.let {
                        this.chipTag = it
                    }
                }
                chipGroup.addView(
                    chipItem.root,
                    ViewGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
                )
            }
        }
    }

    /**
     * Example: checking chips A then B gives [A, B]; unchecking A gives [B], and the listener is
     * called after each step. remove drops only the first match, so two chips with the same tag
     * both add it and each uncheck removes one copy. A null buttonView triggers no callback, and a
     * chip without a tag still triggers one with the list unchanged.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            if (isChecked) {
                if (buttonView is ChipItem) {
                    val tag: String? = buttonView.chipTag
                    tag?.let { selectedTags.add(it) }
                }
            } else {
                if (!isChecked) {
                    if (buttonView is ChipItem) {
                        val tag: String? = buttonView.chipTag
                        tag?.let { selectedTags.remove(it) }
                    }
                }
            }

            chipFilterListener(selectedTags)
        }

    }
}
