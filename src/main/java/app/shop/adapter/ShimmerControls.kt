package app.shop.adapter

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout

// Shimmer calls in the short form the banner holder uses (the names the shrunk library gave
// them, as app.ui.categories also reads them).

/** Starts the shimmer animation. */
internal fun ShimmerFrameLayout.e() = startShimmer()

/** Stops the shimmer animation. */
internal fun ShimmerFrameLayout.f() = stopShimmer()

/** Hides the shimmer overlay. */
internal fun ShimmerFrameLayout.a() = hideShimmer()

/** The colour under the highlight. */
internal fun Shimmer.ColorHighlightBuilder.x(color: Int): Shimmer.ColorHighlightBuilder = setBaseColor(color)

/** The colour of the moving highlight. */
internal fun Shimmer.ColorHighlightBuilder.y(color: Int): Shimmer.ColorHighlightBuilder = setHighlightColor(color)

/** Whether the shimmer starts by itself once shown. */
internal fun <T : Shimmer.Builder<T>> T.e(autoStart: Boolean): T = setAutoStart(autoStart)

/** The pause between two runs, in milliseconds. */
internal fun <T : Shimmer.Builder<T>> T.q(millis: Long): T = setRepeatDelay(millis)

/** The alpha under the highlight. */
internal fun <T : Shimmer.Builder<T>> T.f(alpha: Float): T = setBaseAlpha(alpha)

/** The alpha of the moving highlight. */
internal fun <T : Shimmer.Builder<T>> T.n(alpha: Float): T = setHighlightAlpha(alpha)
