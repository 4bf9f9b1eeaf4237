package nq

import androidx.constraintlayout.widget.ConstraintLayout

/** Layout parameters for a child of a [ConstraintLayout]. */
fun createLayoutParams(width: Int, height: Int): ConstraintLayout.LayoutParams =
    ConstraintLayout.LayoutParams(width, height)
