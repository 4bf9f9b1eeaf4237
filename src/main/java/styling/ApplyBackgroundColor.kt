package styling

import android.view.View
import androidx.annotation.ColorRes

/** Solid background of the colour resource [colorRes]. */
fun applyBackgroundColor(view: View, @ColorRes colorRes: Int) = ViewStyler.setBackgroundColorRes(view, colorRes)
