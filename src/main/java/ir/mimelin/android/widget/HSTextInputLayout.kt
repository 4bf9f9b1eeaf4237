/*
 * A TextInputLayout that creates its own TextInputEditText as mEditText, with no background and
 * text placed at the bottom. Most methods pass a single setting on to mEditText (text, color,
 * size, filters, typeface, key listener, input type, IME option and single line).
 * setHintTextColor, setHintRes and the gravity half of setTextGravity work on the layout itself.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.ResourceUtils
import analytics.setCursorColor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class HSTextInputLayout(context: Context) : TextInputLayout(context) {

    val mEditText: TextInputEditText = TextInputEditText(context).apply {
        background = null
        gravity = Gravity.BOTTOM
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setCursorColor(@ColorInt color: Int) {
        mEditText.setCursorColor(color)
    }

    fun setTextSize(size: Float) = mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

    /**
     * The color resource becomes a ColorStateList, which calls TextInputLayout's own
     * ColorStateList overload, not this Int version.
     */
    fun setHintTextColor(@ColorRes colorRes: Int) {
        setHintTextColor(ContextCompat.getColorStateList(context, colorRes))
    }

    fun setFilters(filters: Array<InputFilter>) {
        mEditText.filters = filters
    }

    fun setTextTypeface(typeFace: Typeface) {
        mEditText.typeface = typeFace
    }

    fun setHintRes(@StringRes stringRes: Int) {
        setHint(stringRes)
    }

    var mListener: CustomEditText.TextChangeListener? = null

    fun setKeyListener(range: DigitsKeyListener) {
        mEditText.setKeyListener(range)
    }

    fun setInputType(inputType: Int) {
        mEditText.inputType = inputType
    }

    /**
     * Gravity goes to the layout, while the text inside mEditText is always centered, whatever
     * gravity is passed.
     */
    fun setTextGravity(gravity: Int) {
        setGravity(gravity)
        mEditText.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * Returns the current text as a String, or an empty string when the field is empty.
     */
    fun getText(): String = mEditText.text.toString()

    fun setText(text: String) {
        mEditText.setText(text)
    }

    fun setImeOption(option: Int) {
        mEditText.imeOptions = option
    }

    fun setTextColor(@ColorRes colorRes: Int) {
        mEditText.setTextColor(ResourceUtils.getColorCompat(context, colorRes))
    }

    /**
     * Sets single-line mode on mEditText and also limits it to one line.
     */
    fun setSingleLine() {
        mEditText.setSingleLine()
        mEditText.maxLines = 1
    }

}
