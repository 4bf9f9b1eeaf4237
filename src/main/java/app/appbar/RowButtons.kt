package app.appbar

import android.graphics.Color
import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels, for this UI's context. */
fun Ui.dp(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

/** An icon-only text button ([icon] tinted [iconTint]) on the [background] colour resource. */
fun Ui.textButton(icon: Int, iconTint: Int, padding: Int, background: Int): MaterialButton =
    iconOnlyButton(ctx, icon, iconTint, padding, background, 0, 0, null, 0).apply {
        if (background == android.R.color.transparent) backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }

/** A filled text button: text, colour and font resources, size in sp, corner radius in px. */
fun Ui.actionButton(
    text: Int,
    textColor: Int,
    font: Int,
    textSize: Float,
    cornerRadius: Int,
    backgroundColor: Int,
): MaterialButton = buildMaterialButton(
    ctx,
    text = text,
    textColor = textColor,
    font = font,
    textSize = textSize,
    cornerRadius = cornerRadius,
    backgroundColor = backgroundColor,
).apply {
    insetTop = 0
    insetBottom = 0
}
