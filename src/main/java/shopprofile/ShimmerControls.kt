package shopprofile

import com.facebook.shimmer.ShimmerFrameLayout

// Shimmer controls in the short form the profile header calls them (the names the shrunk library
// gave them, as app.ui.categories also reads them).

/** Starts the shimmer animation. */
internal fun ShimmerFrameLayout.e() = startShimmer()

/** Stops the shimmer animation. */
internal fun ShimmerFrameLayout.f() = stopShimmer()

/** Hides the shimmer overlay. */
internal fun ShimmerFrameLayout.a() = hideShimmer()

