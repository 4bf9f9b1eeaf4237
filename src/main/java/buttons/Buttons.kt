/*
 * Builds an outlined MaterialButton on the context from ThemeBuilder, with text, icon and outline
 * all in one colour.
 */
package buttons

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.FontUtils
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui
import themes.ThemeBuilder

/** An outlined button with a leading icon; [textColor] is a colour resource. */
fun Ui.outlinedButton(
    @StringRes title: Int,
    backgroundColor: ColorStateList?,
    @DrawableRes icon: Int,
    @ColorRes textColor: Int,
    iconGravity: Int = MaterialButton.ICON_GRAVITY_START,
): MaterialButton = MaterialButton(
    ThemeBuilder(ctx).build(), null, ir.mimelin.android.R.attr.materialButtonOutlinedStyle,
).apply {
    setText(title)
    // Keeps the title as written instead of in upper case.
    isAllCaps = false
    typeface = FontUtils.medium(context)
    backgroundTintList = backgroundColor
    setIconResource(icon)
    // The colour is resolved once and reused for text, icon tint and stroke, so the three always
    // match.
    val color = ContextCompat.getColor(context, textColor)
    setTextColor(color)
    iconTint = ColorStateList.valueOf(color)
    strokeColor = ColorStateList.valueOf(color)
    // Defaults to ICON_GRAVITY_START, which puts the icon before the text.
    this.iconGravity = iconGravity
}
