package styles

import android.content.Context
import androidx.annotation.StyleRes
import typedarrays.TypedArrayWrapper

/** A set of view attribute values that a style applier reads. */
interface Style {
    /** Whether the applier's beforeApply hook must run first. */
    fun needsBeforeApply(): Boolean

    fun obtainTypedArray(context: Context, attrs: IntArray): TypedArrayWrapper
}

/** A [Style] read from a style resource. */
class StyleBuilder(@StyleRes private val styleRes: Int) : Style {
    override fun needsBeforeApply(): Boolean = false

    override fun obtainTypedArray(context: Context, attrs: IntArray): TypedArrayWrapper =
        TypedArrayWrapper(context.obtainStyledAttributes(styleRes, attrs))
}
