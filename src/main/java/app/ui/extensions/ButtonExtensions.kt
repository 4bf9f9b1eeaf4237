package app.ui.extensions

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels. */
fun Ui.dpToPx(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

/** A Material button labelled [labelRes] in [textColorRes], with rounded corners and a fill. */
fun Context.materialButton(
    @StringRes labelRes: Int,
    @ColorRes textColorRes: Int,
    textSize: Float,
    cornerRadius: Int,
    backgroundTint: ColorStateList?,
): MaterialButton = MaterialButton(this).apply {
    setText(labelRes)
    setTextColor(ContextCompat.getColor(context, textColorRes))
    this.textSize = textSize
    this.cornerRadius = cornerRadius
    backgroundTintList = backgroundTint
}
