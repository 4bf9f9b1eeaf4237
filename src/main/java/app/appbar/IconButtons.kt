package app.appbar

import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import splitties.dimensions.dip
import splitties.views.dsl.core.Ui

/**
 * An icon-only button of a toolbar: [buttonIconRes] (optional; callers may set `icon` later)
 * tinted [color], [buttonPadding] pixels of padding around it, filled with [fillColor] and, with
 * [strokeColor], a 1dp outline.
 */
fun Ui.materialButton(
    @DrawableRes buttonIconRes: Int? = null,
    @ColorRes color: Int,
    buttonPadding: Int,
    @ColorRes fillColor: Int,
    @ColorRes strokeColor: Int? = null,
): MaterialButton = MaterialButton(ctx).apply {
    if (buttonIconRes != null) icon = ContextCompat.getDrawable(ctx, buttonIconRes)
    iconTint = ColorStateList.valueOf(ContextCompat.getColor(ctx, color))
    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    iconPadding = 0
    insetTop = 0
    insetBottom = 0
    minWidth = 0
    minimumWidth = 0
    minHeight = 0
    minimumHeight = 0
    setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, fillColor))
    if (strokeColor != null) {
        this.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(ctx, strokeColor))
        strokeWidth = ctx.dip(1)
    }
}
