package ir.mimelin.android.ui.shop.fragments.purchase.wishlist

import com.airbnb.lottie.LottieAnimationView

// Lottie controls in the short form these screens call them (the names the shrunk library gave
// them, as loading/ and widget/ also read them).

/** Starts the animation. */
internal fun LottieAnimationView.u() = playAnimation()
