package ir.mimelin.android.widget

import com.facebook.shimmer.ShimmerFrameLayout

// Shimmer controls in the short form the widgets call them.

/** Starts the shimmer. */
internal fun ShimmerFrameLayout.e() = startShimmer()

/** Hides the shimmer. */
internal fun ShimmerFrameLayout.a() = hideShimmer()
