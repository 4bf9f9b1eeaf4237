package app.widget

import android.widget.TextView
import androidx.annotation.ColorInt

object TextViewUtils {
    /** Sets the text colour; a null view is left alone. */
    fun setTextColor(view: TextView?, @ColorInt color: Int) {
        view?.setTextColor(color)
    }
}
