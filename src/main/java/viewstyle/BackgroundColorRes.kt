/*
 * A shorter name for setBackgroundColorResource, passing the resource straight on.
 */
package viewstyle

import android.view.View
import androidx.annotation.ColorRes

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColorResource(colorRes)
