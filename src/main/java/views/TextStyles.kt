package views

import android.widget.TextView
import androidx.annotation.StringRes

/** Shows the string resource [text] in this view (an empty-state message). */
fun TextView.applyTextStyle(@StringRes text: Int) = setText(text)
