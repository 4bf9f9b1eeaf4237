package extensions

import android.content.Context
import analytics.getPrimaryColor as primaryColorOf

/** The theme's primary colour. */
fun Context.getPrimaryColor(): Int = primaryColorOf()
