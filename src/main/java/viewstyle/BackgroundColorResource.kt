/*
 * Sets a view's background to the colour resolved from a resource id.
 */
package viewstyle

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.setBackgroundColorResource(@ColorRes res: Int) {
    setBackgroundColor(ContextCompat.getColor(context, res))
}
