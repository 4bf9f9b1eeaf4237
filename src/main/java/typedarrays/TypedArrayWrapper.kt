package typedarrays

import android.content.res.TypedArray

/** The attribute values a style gives, read from a [TypedArray]. */
class TypedArrayWrapper(private val typedArray: TypedArray) {
    fun recycle() = typedArray.recycle()
}
