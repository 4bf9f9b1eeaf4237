package layouts

import android.view.ViewGroup

/** The same margin, in pixels, on all four sides. */
fun ViewGroup.MarginLayoutParams.margins(margin: Int) = setMargins(margin, margin, margin, margin)
