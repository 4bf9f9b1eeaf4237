package layout

import android.view.ViewGroup

/** Width of a full-width list row. */
fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
