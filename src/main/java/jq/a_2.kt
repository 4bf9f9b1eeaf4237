/*
 * Resolves a colour resource id to a colour int through ContextCompat, which applies the context's
 * theme.
 */
package jq

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** `a` reads a colour resource. */
object a_2 {
    @JvmStatic fun a(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
