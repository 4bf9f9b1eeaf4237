package com.google.android.material.textfield

import analytics.FontUtils
import android.widget.TextView

/** Sets the text in the app's medium (emphasis) font. */
fun TextView.emphasize() {
    FontUtils.medium(context)?.let { typeface = it }
}
