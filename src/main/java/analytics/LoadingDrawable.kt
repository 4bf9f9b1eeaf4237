package analytics

/** The shimmer placeholder drawable under the name the banners use. */
typealias LoadingDrawable = ShimmerDrawable

fun ShimmerDrawable.setStyle(params: ShimmerParams) = setShimmerParams(params)

fun ShimmerDrawable.start() = startShimmer()

/** The placeholder with corner radii given in whole pixels. */
fun LoadingDrawable(radiusX: Int, radiusY: Int) = ShimmerDrawable(radiusX.toFloat(), radiusY.toFloat())
