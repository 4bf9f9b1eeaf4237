/*
 * Builds outlined MaterialButtons from resource ids and converts dp to pixels for UI built in code
 * through a Ui's context.
 */
package uikit

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels. */
fun Ui.dp(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

/**
 * A small outlined button: [textResId] on [backgroundResId] with a [borderColorResId] stroke,
 * [padding] pixels inside (colour resources).
 */
fun Context.createButton(
    @StringRes textResId: Int,
    @ColorRes backgroundResId: Int,
    textSize: Float,
    padding: Int,
    @ColorRes borderColorResId: Int,
    textColorStateList: ColorStateList?,
): MaterialButton = MaterialButton(this).apply {
    setText(textResId)
    this.textSize = textSize
    // The same padding, in pixels, goes on all four sides.
    setPadding(padding, padding, padding, padding)
    backgroundTintList = ContextCompat.getColorStateList(context, backgroundResId)
    strokeColor = ContextCompat.getColorStateList(context, borderColorResId)
    // The stroke is one dp truncated to whole pixels but never below 1, e.g. density 2.75 gives 2
    // px and 0.75 gives 1 px.
    strokeWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
    // A null list leaves the button's themed text colour as it is.
    textColorStateList?.let { setTextColor(it) }
}
