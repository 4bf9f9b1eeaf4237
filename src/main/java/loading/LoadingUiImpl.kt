/*
 * Builds, when constructed, a FrameLayout that centres one endlessly looping Lottie animation and
 * exposes it as root. isShopSection picks the animation file first, then needWhiteLoading.
 * loadingSize sets both width and height, or both become wrap content when it is null. scale is
 * applied to both axes.
 */
package loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ir.mimelin.android.R

class LoadingUiImpl(
    override val ctx: Context,
    private val isShopSection: Boolean,
    private val needWhiteLoading: Boolean,
    private val loadingSize: Int?,
    private val scale: Float
) : LoadingUi {
    override val root: FrameLayout

    init {
        val layout = FrameLayout(oq.b_2.b(ctx, 0))
        layout.id = View.NO_ID
        val context = layout.context
        val lottieView = oq.b_2.a(context).a(LottieAnimationView::class.java, oq.b_2.b(context, 0))
        lottieView.id = View.NO_ID
        lottieView.scaleX = scale
        lottieView.scaleY = scale
        // Plays at three times the normal speed and repeats without end.
        lottieView.speed = 3f
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.u()
        // The shop animation takes priority: when isShopSection is true, needWhiteLoading has no
        // effect.
        if (isShopSection) {
            lottieView.setAnimation(R.raw.loading_shop)
        } else {
            if (needWhiteLoading)
                lottieView.setAnimation(R.raw.loading_white)
            else
                lottieView.setAnimation(R.raw.loading)
        }
        val params = FrameLayout.LayoutParams(loadingSize ?: ViewGroup.LayoutParams.WRAP_CONTENT, loadingSize
                ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        layout.addView(lottieView, params)
        // root is a val, so it is assigned once here, after the animation view has been added.
        root = layout
    }

}
