/*
 * Builds a store card entirely in code and fills it from a ShopItem.StoreItem. Each child view is
 * created once as a field. The root ConstraintLayout is declared after them and adds them with
 * constraints that refer to those fields. Kotlin runs property initializers in declaration order,
 * so those fields must stay above root. The layout is forced right-to-left: an outlined icon box
 * at the start, the title and categories beside it, and a product count at the end. Every call to
 * bind() sets or hides each part, so one instance can be rebound to another item.
 */
package app.ui.category

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.shop.ShopItem
import analytics.dpToPx
import analytics.loadRoundedImage
import analytics.mediumFont
import analytics.regularFont
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import utils.join

class CategoryCardView(override val ctx: Context) : CategoryCard {

    /**
     * Rounded-rectangle drawable for the icon box, with 12dp corners and a 1dp outline, both
     * scaled by screen density; at density 2.0 that gives a 24px radius and a 2px stroke.
     */
    private val background: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = ctx.resources.displayMetrics.density * 12f
        setStroke((1 * ctx.resources.displayMetrics.density).toInt(), Color.parseColor("#1A51C8E5"))
    }

    /**
     * The gift-card placeholder is set at creation, so the box shows an image even before the
     * first bind.
     */
    private val iconView = oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        setImageResource(R.drawable.ic_gift_card)
    }

    private val titleView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        setTextColor(jq.a_2.a(context, 2131099797))
        typeface = ctx.regularFont
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    }

    private val categoriesView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        setTextColor(jq.a_2.a(context, 2131099868))
        typeface = ctx.mediumFont
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    /**
     * Icon box. The 50dp icon is centered in the 62dp square that root gives this box, which
     * leaves a 6dp band on each side ((62 - 50) / 2) where the outlined background shows.
     */
    private val iconContainer = FrameLayout(oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        // Qualified with the outer class because inside apply a bare background would name the
        // FrameLayout's own property.
        background = this@CategoryCardView.background
        // Pixel sizes here and below are dp times density, truncated by toInt; at density 2.75
        // this gives 137px (137.5 truncated).
        val dp50 = (50 * context.resources.displayMetrics.density).toInt()
        addView(iconView, FrameLayout.LayoutParams(dp50, dp50).apply {
            gravity = Gravity.CENTER
        })
    }

    private val productCountView: TextView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        k_2.a(this)
        textSize = 12f
        setTextColor(jq.a_2.a(context, 2131099795))
    }

    override val root: ConstraintLayout = ConstraintLayout(oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        // RTL direction means start is the right edge and end is the left edge for every
        // constraint below.
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        addView(
            iconContainer,
            nq.a_2.a(
                this,
                (62 * context.resources.displayMetrics.density).toInt(),
                (62 * context.resources.displayMetrics.density).toInt()
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = (12 * context.resources.displayMetrics.density).toInt()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = (24 * context.resources.displayMetrics.density).toInt()
                validate()
            }
        )

        // The title width is MATCH_CONSTRAINT, so it fills the space from 12dp past the icon box
        // to 16dp before the parent end. Its top and bottom are both tied to the icon box, which
        // centers it against the box, offset by the 6dp top margin.
        addView(
            titleView,
            nq.a_2.a(
                this,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topToTop = lq.b_2.c(iconContainer)
                topMargin = (6 * context.resources.displayMetrics.density).toInt()
                bottomToBottom = lq.b_2.c(iconContainer)
                startToEnd = lq.b_2.c(iconContainer)
                marginStart = (12 * context.resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = (16 * context.resources.displayMetrics.density).toInt()
                validate()
            }
        )

        addView(
            categoriesView,
            nq.a_2.a(
                this,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The categories line sits 4dp under the title and starts at the same 12dp gap
                // past the icon box.
                topToBottom = lq.b_2.c(titleView)
                topMargin = (4 * context.resources.displayMetrics.density).toInt()
                startToEnd = lq.b_2.c(iconContainer)
                marginStart = (12 * context.resources.displayMetrics.density).toInt()
                validate()
            }
        )

        addView(
            productCountView,
            nq.a_2.a(
                this,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Pinned 24dp from the parent end and vertically centered over the span from the
                // title's top to the categories line's bottom.
                topToTop = lq.b_2.c(titleView)
                bottomToBottom = lq.b_2.c(categoriesView)
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = (24 * context.resources.displayMetrics.density).toInt()
                validate()
            }
        )
    }

    override fun bind(data: ShopItem.StoreItem) {
        titleView.text = data.store.title
        // Reset to the placeholder first, so a rebound card whose store has no icon does not keep
        // the previous store's image; a non-null icon then replaces it with 12dp rounded corners.
        iconView.setImageResource(R.drawable.ic_gift_card)
        data.store.icon?.let {
            iconView.loadRoundedImage(it, ctx.dpToPx(12f))
        }
        // The count text is the number followed by a fixed suffix. A count of 0 passes false to
        // setVisibleIf, and a null count calls setGone instead.
        data.store.numberOfProducts?.let { numberOfProducts ->
            productCountView.text = "$numberOfProducts کالا"
            productCountView.setVisibleIf(numberOfProducts != 0)
        } ?: productCountView.setGone()
        // Made visible first because an earlier bind may have hidden it. A null list, an empty
        // list or a null result from join each hide it again.
        categoriesView.setVisible()
        data.store.productCategories?.apply {
            if (isNotEmpty()) {
                data.store.productCategories?.join()?.let {
                    categoriesView.text = it
                } ?: categoriesView.setGone()
            } else {
                categoriesView.setGone()
            }
        } ?: run {
            categoriesView.setGone()
        }
    }
}
