package loading

import com.airbnb.lottie.LottieAnimationView

/** Starts the animation (short form used by the loading rows). */
internal fun LottieAnimationView.u() = playAnimation()
