package layoutparams

import androidx.constraintlayout.widget.ConstraintLayout

/** New constraint layout params of the given size for a child of this layout. */
@Suppress("UnusedReceiverParameter")
fun ConstraintLayout.createLayoutParams(width: Int, height: Int) = ConstraintLayout.LayoutParams(width, height)
