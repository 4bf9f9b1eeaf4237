package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search field of the contact screen: a plain edit text whose hint, hint colour and cursor
 * colour are set from code, whose hint can be hidden while chips fill the row, and whose cursor
 * is hidden while the chips animate.
 */
open class EditTextBoldCursor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    private var hintText: CharSequence? = null
    private var hintVisible = true

    fun setHintColor(color: Int) {
        setHintTextColor(ColorStateList.valueOf(color))
    }

    fun setCursorColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = GradientDrawable().apply {
                setColor(color)
                setSize((2 * resources.displayMetrics.density).toInt(), (textSize * 1.2f).toInt())
            }
        }
    }

    fun setHintText(text: CharSequence?) {
        hintText = text
        hint = if (hintVisible) text else null
    }

    /** With RTL hints the hint follows the text direction, as the text does. */
    fun setSupportRtlHint(support: Boolean) {
        textDirection = if (support) View.TEXT_DIRECTION_FIRST_STRONG else View.TEXT_DIRECTION_LTR
    }

    fun setHintVisible(visible: Boolean) {
        hintVisible = visible
        hint = if (visible) hintText else null
    }

    fun setAllowDrawCursor(allow: Boolean) {
        isCursorVisible = allow
    }
}
