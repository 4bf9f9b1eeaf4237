package layoutparams

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.ceil

/** Layout parameters for children of a [ConstraintLayout]; constraints are set by the caller. */
object LayoutParamsFactory {
    @JvmStatic
    fun create(parent: ViewGroup, width: Int, height: Int): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(width, height)

    /** A [height] in fractional pixels (a hairline) is rounded up, so it never becomes 0. */
    @JvmStatic
    fun create(parent: ViewGroup, width: Int, height: Float): ConstraintLayout.LayoutParams =
        create(parent, width, ceil(height).toInt())

    @JvmStatic
    fun createConstraintParams(parent: ViewGroup, width: Int, height: Int): ConstraintLayout.LayoutParams =
        create(parent, width, height)
}
