package app.ui.categories

import com.facebook.shimmer.ShimmerFrameLayout

// Shimmer controls in the short form the category cards call them.

/** Starts the shimmer animation. */
internal fun ShimmerFrameLayout.e() = startShimmer()

/** Stops the shimmer animation. */
internal fun ShimmerFrameLayout.f() = stopShimmer()

/** Hides the shimmer overlay. */
internal fun ShimmerFrameLayout.a() = hideShimmer()
