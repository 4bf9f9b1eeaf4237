package viewpadding

import android.view.View

/** Sets the left and right padding to [padding] px, keeping top and bottom. */
fun View.setHorizontalPadding(padding: Int) {
    setPadding(padding, paddingTop, padding, paddingBottom)
}
