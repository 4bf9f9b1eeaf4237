package nq

import androidx.constraintlayout.widget.ConstraintLayout

/** `a` makes layout parameters for a child of a [ConstraintLayout]. */
object a_2 {
    @JvmStatic
    fun a(parent: ConstraintLayout, width: Int, height: Int): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(width, height)
}
