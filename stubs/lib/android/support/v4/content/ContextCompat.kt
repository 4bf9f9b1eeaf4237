/*
 * Stand-in for the pre-AndroidX support library's ContextCompat, which uCrop 2.2.0 calls for its
 * colours and icons (no Jetifier here): hands on to AndroidX's ContextCompat.
 */
package android.support.v4.content

import android.content.Context
import android.graphics.drawable.Drawable

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = androidx.core.content.ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = androidx.core.content.ContextCompat.getDrawable(context, id)
}
