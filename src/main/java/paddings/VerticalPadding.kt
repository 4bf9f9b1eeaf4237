package paddings

import android.view.View

/** Sets the top and bottom padding to [padding] pixels, keeping the sides. */
fun View.setVerticalPadding(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, padding)
}
