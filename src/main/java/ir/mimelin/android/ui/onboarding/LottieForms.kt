package ir.mimelin.android.ui.onboarding

import com.airbnb.lottie.LottieAnimationView

// The slides' animation calls under the short names the onboarding screen uses.

internal fun LottieAnimationView.u() = playAnimation()

internal fun LottieAnimationView.i() = pauseAnimation()
