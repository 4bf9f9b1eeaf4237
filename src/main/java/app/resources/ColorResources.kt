package app.resources

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour of the colour resource [colorRes]. */
fun Context.resolveColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
