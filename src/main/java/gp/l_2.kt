package gp

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** `a` sets a view's background to a colour resource. */
object l_2 {
    @JvmStatic
    fun a(view: View, @ColorRes colorRes: Int) = view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
}
