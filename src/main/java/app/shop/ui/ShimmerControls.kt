package app.shop.ui

import com.facebook.shimmer.ShimmerFrameLayout

// Shimmer controls in the short form the shop cards call them (the names the shrunk library
// gave them, as app.ui.categories also reads them).

/** Starts the shimmer animation. */
internal fun ShimmerFrameLayout.e() = startShimmer()

/** Stops the shimmer animation. */
internal fun ShimmerFrameLayout.f() = stopShimmer()

/** Hides the shimmer overlay. */
internal fun ShimmerFrameLayout.a() = hideShimmer()

/** Shows the shimmer overlay, starting it when [startShimmer] is true. */
internal fun ShimmerFrameLayout.d(startShimmer: Boolean) = showShimmer(startShimmer)
