package styles

import android.view.View
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

object ViewStyles {
    /** Paints [view] as a thin separator line. */
    fun applyDividerStyle(view: View) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.divider))
    }
}
