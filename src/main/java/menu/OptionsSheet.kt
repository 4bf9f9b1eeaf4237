package menu

import analytics.FontUtils
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet of options, each an icon and a title in [color]; a tap reports the sheet and
 * the option's title to the listener, which closes the sheet when it is done.
 */
class OptionsSheet(private val context: Context, private val onSelected: (OptionsSheet, String) -> Unit) {

    private val dialog = BottomSheetDialog(context)
    private val rows = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
    }

    fun addItem(title: String, @DrawableRes icon: Int, @ColorRes color: Int) {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        rows.addView(TextView(context).apply {
            text = title
            typeface = FontUtils.getTypeface(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(ContextCompat.getColor(context, color))
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            compoundDrawablePadding = pad
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onSelected(this@OptionsSheet, title) }
        })
    }

    fun show() {
        dialog.setContentView(rows)
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}

/** An options sheet reporting each chosen option's title to [listener]. */
fun createListener(context: Context, listener: (sheet: OptionsSheet, title: String) -> Unit): OptionsSheet =
    OptionsSheet(context, listener)
