package com.google.android.material.textfield

import android.view.View
import android.widget.TextView
import analytics.FontUtils

/**
 * Text styling in short form: `a` bold, `b` regular, `c` and `d` medium (titles and buttons);
 * `e` shows a view only when the flag is true.
 */
object k_2 {
    @JvmStatic fun a(view: TextView) { view.typeface = FontUtils.bold(view.context) }
    @JvmStatic fun b(view: TextView) { view.typeface = FontUtils.regular(view.context) }
    @JvmStatic fun c(view: TextView) { view.typeface = FontUtils.medium(view.context) }
    @JvmStatic fun d(view: TextView) { view.typeface = FontUtils.medium(view.context) }
    @JvmStatic fun e(view: View, visible: Boolean?) { view.visibility = if (visible == true) View.VISIBLE else View.GONE }
}
