/*
 * Resolves a colour resource into its colour int through this context.
 */
package resources

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
