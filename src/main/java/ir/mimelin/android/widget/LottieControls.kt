package ir.mimelin.android.widget

import android.animation.Animator
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import com.airbnb.lottie.LottieAnimationView

// Animation controls in the short form the widgets call them.

/** Starts the animation. */
internal fun LottieAnimationView.u() = playAnimation()

/** Pauses the animation where it is. */
internal fun LottieAnimationView.i() = pauseAnimation()

/** Adds [listener] to the animation's events. */
internal fun LottieAnimationView.g(listener: Animator.AnimatorListener) = addAnimatorListener(listener)

/** The image request's placeholder drawable, [res]. */
internal fun ImageRequest.Builder.i(@DrawableRes res: Int) = placeholder(res)
