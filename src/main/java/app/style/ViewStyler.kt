package app.style

import android.view.View
import androidx.annotation.StyleRes

/** Applies the view attributes of a style resource to a view after it was made. */
object ViewStyler {
    fun style(view: View?) = Styler(view)

    class Styler(private val view: View?) {
        /**
         * Takes the style's background and padding (those it sets) onto the view; a null view is
         * left alone.
         */
        fun applyStyle(@StyleRes styleRes: Int) {
            val view = view ?: return
            val attrs = intArrayOf(android.R.attr.background, android.R.attr.padding)
            val values = view.context.obtainStyledAttributes(styleRes, attrs)
            try {
                values.getDrawable(0)?.let { view.background = it }
                if (values.hasValue(1)) {
                    val padding = values.getDimensionPixelSize(1, 0)
                    view.setPadding(padding, padding, padding, padding)
                }
            } finally {
                values.recycle()
            }
        }
    }
}
