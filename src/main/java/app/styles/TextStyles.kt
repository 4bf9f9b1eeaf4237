package app.styles

import analytics.FontUtils
import android.view.Gravity
import android.widget.TextView

/** The app's default text look: its regular font, centred. */
fun TextView.applyDefaults() {
    typeface = FontUtils.regular(context)
    gravity = Gravity.CENTER
}
