package ir.mimelin.android.helper

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws a span in [typeface], optionally at [textSize] pixels and in [color]. A null typeface
 * keeps the text's own; a size of 0 or less keeps its size; a null colour keeps its colour.
 */
class CustomTypefaceSpan @JvmOverloads constructor(
    family: String,
    private val typeface: Typeface?,
    private val textSize: Float = 0f,
    private val color: Int? = null,
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = apply(ds)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        typeface?.let { paint.typeface = it }
        if (textSize > 0f) paint.textSize = textSize
        color?.let { paint.color = it }
    }
}
