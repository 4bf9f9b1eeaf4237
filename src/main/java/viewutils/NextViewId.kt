package viewutils

import android.view.View

/** A new view id, unique in this process. */
fun nextViewId(): Int = View.generateViewId()
