/*
 * Square onboarding slide that holds one Lottie animation view constrained to all four parent
 * edges with a 1:1 ratio. setData loads a slide's enterAnim and shows its middle frame.
 * setOnAnimationEndListener forwards the end of the animation to a callback.
 */
package ir.mimelin.android.widget

import android.animation.Animator
import android.content.Context
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import splitties.views.dsl.constraintlayout.lParams

class OnBoardingViewPagerItem(context: Context) : ConstraintLayout(context) {

    private var animationView = LottieAnimationView(context)

    /**
     * Assigning replaces the reference used by setData and the listener method; the view added in
     * init stays in the layout.
     */
    var anim:LottieAnimationView
        get() = animationView
        set(value) {
            animationView=value
        }

    private fun setAnimationRes(@RawRes id: Int) {
        animationView.setAnimation(id)
        animationView.u()
    }

    init {
        // A size of 0 by 0 means match constraints, so the four parent constraints and the ratio
        // determine the size.
        addView(animationView, lParams(0, 0) {
            // Each margin is read before constraining to the parent and written back after it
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
            dimensionRatio = "1:1"
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the slide is as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setData(model: OnBoardingActivity.SlideItem) {
        setAnimationRes(model.enterAnim)
        // Progress 0.5 shows the frame halfway through the animation.
        animationView.setProgress(0.5F)

    }

    fun setOnAnimationEndListener(listener: () -> Unit) {
        // Only the end callback calls the listener; cancel, repeat and start do nothing.
        animationView.g(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                listener()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }
}
