/*
 * Banner row for shop lists that sizes a shimmer placeholder by product category and then either
 * keeps the shimmer or loads the banner image. bind expects the ConstraintLayout to hold a
 * ShimmerFrameLayout whose first child is an ImageView; it sets the layout of both, then posts
 * updateShimmerState so the shimmer work runs after bind returns. An empty url keeps the
 * placeholder, while any other url, or none, takes the image branch.
 */
package app.shop.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import analytics.loadRoundedImageSmall
import analytics.setRoundedBorderBackground
import app.inquiry.LayoutParamsBuilder
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import ir.mimelin.android.R
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import shop.dto.ProductCategory

class ShimmerBannerViewHolder(
    val cl: ConstraintLayout,
    val productType: ProductCategory
) : ShopItemViewHolder<ShopListItem.BannerItem>(cl) {

    /**
     * Only an empty url takes the shimmer branch; a null item or null url yields null rather than
     * true, so it goes to the else branch, which calls f() and a() but loads no image.
     */
    fun updateShimmerState(item: ShopListItem.BannerItem?, image: ImageView, shimmerFrameLayout: ShimmerFrameLayout) {
        if (item?.url?.isEmpty() == true) {
            image.setRoundedBorderBackground(0)
            shimmerFrameLayout.setShimmer(
                Shimmer.ColorHighlightBuilder()
                    .x(
                        ContextCompat.getColor(image.context, R.color.white)
                    )
                    .y(
                        ContextCompat.getColor(image.context, R.color.greyX)
                    )
                    .e(true)
                    .q(50)
                    .build()
            )
            shimmerFrameLayout.setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .f(.7f)
                    .n(1f)
                    .build()
            )
            shimmerFrameLayout.e()

        } else {
            shimmerFrameLayout.f()
            shimmerFrameLayout.a()
            item?.url?.let { image.loadRoundedImageSmall(it) }
        }
    }

    override fun bind(item: ShopListItem.BannerItem?, position: Int) {
        with(cl) {

            layoutParams = LayoutParamsBuilder.frameParams(matchParent, wrapContent)

            // first() throws on a childless layout, and the casts throw if the children are of
            // other types.
            val shimmerFrameLayout = children.first() as ShimmerFrameLayout
            val imageView = shimmerFrameLayout.children.first() as ImageView

            // Shimmer FrameLayout, anchored to all four parent edges
            shimmerFrameLayout.layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                val startMargin = marginStart
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = startMargin
                val endMargin = marginEnd
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = endMargin
                val top = topMargin
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = top
                val bottom = bottomMargin
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = bottom
                // Width to height: BRAND banners use 360:202 and every other category 16:9, so at
                // 720 px wide they come to 404 px and 405 px tall.
                dimensionRatio = when (productType) {
                    ProductCategory.BRAND -> "360:202"
                    else -> "16:9"
                }
            }

            imageView.layoutParams = FrameLayout.LayoutParams(
                matchParent,
                matchParent
            )
            // FIT_XY stretches the image to fill the frame, ignoring the image's own aspect ratio.
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            // Deferred through the view's message queue, so it runs on the UI thread after this
            // bind returns.
            post {
                updateShimmerState(item, imageView, shimmerFrameLayout)
            }
        }
    }

}
