package dimensions

import android.view.View

/** [value] dp in whole pixels. */
fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
