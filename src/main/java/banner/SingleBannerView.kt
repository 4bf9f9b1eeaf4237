/*
 * Shows one element as a clickable banner image that takes on the shape of the loaded picture. The
 * constructor builds one image view inside a ConstraintLayout root at a 16:9 starting ratio.
 * showBanner either shows a shimmer or starts a new load. The load's Disposable is kept in request
 * so the next call can dispose the previous one first.
 */
package banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import analytics.LoadingDrawable
import analytics.ShimmerParams
import analytics.setStyle
import analytics.start
import analytics.dpToPx
import analytics.setGone
import analytics.setVisible
import coil.request.Disposable
import ir.mimelin.android.data.model.api.element.Element

internal class SingleBannerView(
    override val ctx: Context,
    var onBannerClickListener: (item: Element) -> Unit
) : BannerView {

    /**
     * Holds the value returned at the end of showBanner; it stays null until the first call that
     * is not loading.
     */
    private var request: Disposable? = null
    private val iv: ImageView
    override val root: ConstraintLayout

    init {
        // Views are created through the view DSL's factory
        iv = (oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)) as ImageView).apply {
            id = View.NO_ID
            adjustViewBounds = true
        }

        root = ConstraintLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            val params = nq.a_2.a(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.dimensionRatio = "16:9"
            params.validate()
            addView(iv, params)
        }
    }

    override fun showBanner(isLoading: Boolean, url: String, element: Element) {
        // The loading state shows a 24dp shimmer, 48px square at density 2.0. It starts no load
        // and sets no click listener.
        if (isLoading) {
            val loading = LoadingDrawable(
                ctx.resources.displayMetrics.density * 24f,
                ctx.resources.displayMetrics.density * 24f
            )
            loading.setStyle(ShimmerParams.Builder().setBaseAlpha(0.9f).setHighlightAlpha(1.0f).setAutoStart(true).build())
            loading.start()
            iv.setImageDrawable(loading)
        } else {
            // Disposing first keeps an earlier load from landing on this reused view after the new
            // one.
            request?.dispose()
            // The view is made visible again because the branch below that hides it may have run
            // on an earlier call.
            iv.setVisible()
            iv.setOnClickListener {
                onBannerClickListener(element)
            }
            val request = w.h.a_2(iv.context)
                .f(url)
                .u(
                    object : y.a_2 {
                        override fun a(result: Drawable) {
                            iv.setImageDrawable(result)
                            iv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                // The ratio follows the drawable's intrinsic size, so 1080 by 540
                                // gives 1080:540 in place of 16:9.
                                dimensionRatio =
                                    "${result.intrinsicWidth}:${result.intrinsicHeight}"
                            }
                        }

                        override fun c(error: Drawable?) {
                            // This branch zeroes every margin and hides the view so it takes no
                            // space.
                            iv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                leftMargin = 0
                                topMargin = 0
                                rightMargin = 0
                                bottomMargin = 0
                            }
                            iv.setGone()
                        }

                        override fun b(placeholder: Drawable?) {
                            val loading = LoadingDrawable(iv.context.dpToPx(24f), iv.context.dpToPx(24f))
                            loading.setStyle(ShimmerParams.Builder().setBaseAlpha(0.9f).setHighlightAlpha(1.0f).setAutoStart(true).build())
                            loading.start()
                            iv.setImageDrawable(loading)
                        }
                    }
                ).c()
            // this.request names the field, because the local val request shadows it. The stored
            // value is what the next call disposes.
            this.request = l.g_2.a(iv.context).b(request)
        }
    }
}
