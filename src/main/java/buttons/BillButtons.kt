/*
 * Builds MaterialButtons in code with the medium font, no font padding and no top or bottom
 * insets. One is filled with colours resolved from resources; the other is outlined in the primary
 * colour.
 */
package buttons

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * A filled button with a text and an icon, the colours given as resources. iconGravity takes the
 * MaterialButton.ICON_GRAVITY_* values.
 */
fun Context.createButton(
    @StringRes text: Int,
    @ColorRes backgroundColor: Int,
    @DrawableRes icon: Int,
    @ColorRes iconTint: Int,
    iconGravity: Int,
    @ColorRes rippleColor: Int,
): MaterialButton = MaterialButton(this).apply {
    setText(text)
    typeface = ResourcesCompat.getFont(context, R.font.medium)
    includeFontPadding = false
    // Zero insets remove the default vertical inset, so the background spans the button's full
    // height.
    insetTop = 0
    insetBottom = 0
    // One resolved colour serves every state, so pressed or disabled states do not change the
    // fill.
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
    setIconResource(icon)
    setIconTintResource(iconTint)
    this.iconGravity = iconGravity
    setRippleColorResource(rippleColor)
}

/** A transparent button with a primary-coloured outline and text. */
fun Context.secondaryOutlinedButton(@StringRes text: Int): MaterialButton =
    MaterialButton(this, null, R.attr.materialButtonOutlinedStyle).apply {
        setText(text)
        typeface = ResourcesCompat.getFont(context, R.font.medium)
        includeFontPadding = false
        insetTop = 0
        insetBottom = 0
        // The size is taken in sp.
        textSize = 14F
        // getDimension gives pixels as a float and toInt drops the fraction, so 48.75 becomes 48.
        cornerRadius = resources.getDimension(R.dimen.button_height_normal).toInt()
        setTextColor(ContextCompat.getColor(context, R.color.app_primary_color))
        strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.app_primary_color))
    }
