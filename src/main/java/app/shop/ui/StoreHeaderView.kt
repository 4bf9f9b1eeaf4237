/*
 * Builds a scrollable, right-to-left store header: a caption banner, a row with a circular icon
 * beside the store's category and title, two equal plan cards side by side, a dashed divider and a
 * review card. The child views and the three cards are created as properties first, and root's
 * initializer then assembles them, so root must stay declared after them. bindStore fills only the
 * title, icon and category. Callers fill the cards through leftCard, rightCard and reviewView.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.loadRoundedImage
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.core.wrapInScrollView
import splitties.views.horizontalPadding

class StoreHeaderView(override val ctx : Context) : StoreHeaderContract {

    private val captionView: TextView = textView {
        text = ctx.getString(R.string.shop_caption_header)
        textSize = 9f
        typeface = FontUtils.medium(ctx)
        textColor = Color.parseColor("#5F5F5F")
        backgroundResource = R.drawable.bg_caption_header
        gravity = Gravity.CENTER_VERTICAL
        // Padding inside the caption background. The text is centered vertically within the 80dp
        // height given when the caption is added to root.
        horizontalPadding = ctx.dip(10)
    }

    private val iconView: ImageView = imageView()

    private val titleView: TextView = textView {
        textSize = 12F
        typeface = FontUtils.bold(ctx)
        setTextColor(color(2131099795))
    }

    private val categoryView: TextView = textView {
        textSize = 10F
        typeface = FontUtils.medium(ctx)
        setTextColor(color(2131099792))
    }

    private val iconContainer: FrameLayout = frameLayout {
        backgroundResource = R.drawable.bg_gradient_circle
        // The 35dp icon is centered in the 50dp circle set on iconContainer below, leaving a 7.5dp
        // band of background on each side.
        add(iconView, lParams(dip(35), dip(35), gravity = Gravity.CENTER))
    }

    /**
     * Each createPlanCardView call makes a separate card; these three are the instances returned
     * by rightCard, leftCard and reviewView.
     */
    private val rightBinding = ctx.createPlanCardView()

    private val leftBinding = ctx.createPlanCardView()

    private val reviewBinding = ctx.createPlanCardView()

    // Dashed horizontal divider
    private val dividerView: View = view<View> {
        background = ShapeDrawable(RectShape()).apply {
            paint.color = Color.parseColor("#D9D9D9")
            paint.style = Paint.Style.STROKE
            // Dashes of 4dp separated by 5dp gaps, starting at phase 0. The stroke style makes the
            // rectangle's edges show as dashed lines in the 1dp-high view.
            paint.pathEffect = DashPathEffect(floatArrayOf(dip(4f), dip(5f)), 0f)
        }
    }

    override val root: ScrollView = verticalLayout {
        // The children inherit the right-to-left direction, so every start constraint and
        // marginStart below refers to the right edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        backgroundColorResource = 2131099778

        add(captionView, lParams(width = matchParent, height = dip(80)) {
            topMargin = dip(12)
            horizontalMargin = dip(16)
        })

        add(constraintLayout {
            add(iconContainer, lParams(dip(50), dip(50)) {
                topOfParent()
                startOfParent(dip(16))
            })
            add(categoryView, lParams(wrapContent, wrapContent) {
                // categoryView and titleView both begin 18dp past the icon circle, with the title
                // stacked 6dp below the category.
                startToEndOf(iconContainer, dip(18))
                topOfParent()
            })
            add(titleView, lParams(wrapContent, wrapContent) {
                topToBottomOf(categoryView, dip(6))
                startToEndOf(iconContainer, dip(18))
            })
        }, lParams(matchParent, wrapContent) {
            this.topMargin = dip(20)
        })

        add(horizontalLayout {
            // Width 0 with weight 1 on both cards splits the row's width equally. The first-added
            // card sits at the start (right) edge, and marginStart puts the 20dp gap between the
            // two cards.
            add(leftBinding.root, lParams(width = 0, height = dip(196)) {
                weight = 1f
            })
            add(rightBinding.root, lParams(width = 0, height = dip(196)) {
                weight = 1f
                marginStart = dip(20)
            })
        }, lParams(matchParent, wrapContent) {
            horizontalMargin = dip(24)
            topMargin = dip(30)
        })

        // The divider has no horizontal margin, so it spans the full width while the sections
        // around it are inset.
        add(dividerView, lParams(width = matchParent, height = dip(1)) {
            topMargin = dip(16)
        })
        add(reviewBinding.root, lParams(width = matchParent, height = dip(146)) {
            topMargin = dip(16)
            horizontalMargin = dip(24)
        })
    }.wrapInScrollView {
        bottomPadding = dip(24)
        // With clipToPadding off, content scrolls through the 24dp bottom padding instead of being
        // clipped at it, so the review card can end above the bottom edge.
        clipToPadding = false
    }

    override fun bindStore(data: Store) {
        titleView.text = data.title
        // A null icon leaves the image view showing whatever it had before, while a null category
        // sets the text to an empty string.
        data.icon?.let { iconView.loadRoundedImage(it) }
        categoryView.text = data.persianCategory ?: ""
    }

    /**
     * These getters return the same card instances placed in root, so anything set through them
     * shows in the header.
     */
    override val leftCard: PlanCardContract
        get() = leftBinding
    override val rightCard: PlanCardContract
        get() = rightBinding
    override val reviewView: PlanCardContract
        get() = reviewBinding

}
