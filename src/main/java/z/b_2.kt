package z

import coil.transform.RoundedCornersTransformation

/** Rounds an image's corners by [radius] pixels. */
class b_2(radius: Int) {
    val transformation = RoundedCornersTransformation(radius.toFloat())
}
