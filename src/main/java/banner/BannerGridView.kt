/*
 * Builds a two-by-two grid of clickable images and fills it from an element list. The constructor
 * creates four image views once, puts them in pairs into two right-to-left rows and stacks the
 * rows in a vertical root. showElements then chooses which rows show from the list size and passes
 * each filled slot to loadImage.
 */
package banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import analytics.LoadingDrawable
import analytics.setGone
import analytics.setVisible
import ir.mimelin.android.data.model.api.element.Element

internal class BannerGridView(
    override val ctx: Context,
    private val onElementClickListener: (item: Element) -> Unit
) : BannerListView {
    private val topLeftImage: ImageView
    private val topRightImage: ImageView
    private val bottomLeftImage: ImageView
    private val bottomRightImage: ImageView
    private val topRow: LinearLayout
    private val bottomRow: LinearLayout
    override val root: LinearLayout

    init {
        // Views are created through the view DSL's factory
        topLeftImage = (oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)) as ImageView).apply {
            id = View.NO_ID
            adjustViewBounds = true
        }
        topRightImage = (oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)) as ImageView).apply {
            id = View.NO_ID
            adjustViewBounds = true
        }
        bottomLeftImage = (oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)) as ImageView).apply {
            id = View.NO_ID
            adjustViewBounds = true
        }
        bottomRightImage = (oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)) as ImageView).apply {
            id = View.NO_ID
            adjustViewBounds = true
        }
        // This is the gap in dp on each side of a pair. At density 2.0 each image gets 2*2=4px, so
        // the two images sit 8px apart, the same as the 4dp gap between rows.
        val horizontalMargin = 2f
        topRow = LinearLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            // In right-to-left direction the first child added sits on the right, so topLeftImage,
            // which takes the first element, appears on the right side.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(topLeftImage, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                // In RTL the end side is the left, so this margin and the next image's start
                // margin both face the gap between them. toInt truncates: 2 * 1.75 = 3.5 becomes
                // 3px.
                marginEnd = (context.resources.displayMetrics.density * horizontalMargin).toInt()
            })
            addView(topRightImage, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                marginStart = (context.resources.displayMetrics.density * horizontalMargin).toInt()
            })
        }
        bottomRow = LinearLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(bottomLeftImage, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                marginEnd = (context.resources.displayMetrics.density * horizontalMargin).toInt()
            })
            addView(bottomRightImage, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                marginStart = (horizontalMargin * context.resources.displayMetrics.density).toInt()
            })
        }
        root = LinearLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            addView(topRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(bottomRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (4 * context.resources.displayMetrics.density).toInt()
            })
        }
    }

    override fun showElements(elements: List<Element>) {
        // Four or more elements fill all four images and anything past the fourth is ignored. The
        // null guards below never skip here, since the list holds at least four.
        if (elements.size >= 4) {
            topRow.setVisible()
            bottomRow.setVisible()

            elements.firstOrNull()?.run { loadImage(topLeftImage, this) }
            elements.getOrNull(1)?.run { loadImage(topRightImage, this) }
            elements.getOrNull(2)?.run { loadImage(bottomLeftImage, this) }
            elements.getOrNull(3)?.run { loadImage(bottomRightImage, this) }
        } else if (elements.size in 2..3) {
            topRow.setVisible()
            bottomRow.setGone()

            elements.firstOrNull()?.run { loadImage(topLeftImage, this) }
            elements.getOrNull(1)?.run { loadImage(topRightImage, this) }
        } else {
            topRow.setGone()
            bottomRow.setGone()
        }
    }

    /**
     * The click listener is set again on each call so a reused view reports its current element.
     * The picture URL, null when the element has no picture, then goes into the call chain below
     * with a LoadingDrawable of zero width and height.
     */
    private fun loadImage(imageView: ImageView, element: Element) {
        imageView.setOnClickListener {
            onElementClickListener(element)
        }
        val url = element.picture?.url
        l.a_2.a(imageView.context).b(
            w.h.a_2(imageView.context)
                .apply {
                    j(LoadingDrawable(0f, 0f))
                }
                .f(url)
                .t(imageView)
                .c()
        )
    }
}
