package widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.shop.ui.ChipItem
import app.shop.ui.createCartChip as createShopCartChip
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** [this] dp in whole pixels (screen density). */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Ui.dp(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

/** A one-pixel grey divider line. */
fun Ui.createDivider(): View = View(ctx).apply {
    setBackgroundColor(ContextCompat.getColor(ctx, R.color.gray_200))
}

/**
 * An outlined button: [textRes] in [textColor], an optional [icon] tinted with [iconTint], and a
 * stroke of [strokeWidth] pixels in [strokeColor] (colour resources).
 */
fun Ui.getButton(
    @StringRes textRes: Int,
    @ColorRes textColor: Int,
    @DrawableRes icon: Int? = null,
    @ColorRes iconTint: Int? = null,
    cornerRadius: Int = 0,
    @ColorRes strokeColor: Int? = null,
    strokeWidth: Int = 0,
): MaterialButton = MaterialButton(ctx, null, ir.mimelin.android.R.attr.materialButtonOutlinedStyle).apply {
    setText(textRes)
    setTextColor(ContextCompat.getColor(ctx, textColor))
    icon?.let { setIconResource(it) }
    iconTint?.let { this.iconTint = ContextCompat.getColorStateList(ctx, it) }
    this.cornerRadius = cornerRadius
    strokeColor?.let { this.strokeColor = ContextCompat.getColorStateList(ctx, it) }
    this.strokeWidth = strokeWidth
}

/**
 * A filled button: [textRes] in [textColor] with the font [fontRes] at [textSize] sp, on
 * [backgroundColorRes], with rounded corners and an optional stroke.
 */
fun Context.mkButton(
    @StringRes textRes: Int,
    @ColorRes textColor: Int,
    @FontRes fontRes: Int,
    textSize: Float,
    cornerRadius: Int = 0,
    @ColorRes backgroundColorRes: Int? = null,
    strokeColor: ColorStateList? = null,
): MaterialButton = MaterialButton(this).apply {
    setText(textRes)
    setTextColor(ContextCompat.getColor(context, textColor))
    typeface = ResourcesCompat.getFont(context, fontRes)
    this.textSize = textSize
    this.cornerRadius = cornerRadius
    backgroundColorRes?.let { backgroundTintList = ContextCompat.getColorStateList(context, it) }
    strokeColor?.let {
        this.strokeColor = it
        strokeWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
    }
}

/**
 * A purchase-state chip ([app.shop.ui.createCartChip]) whose tag is set through [setChipTag].
 */
class CartChipItem(private val item: ChipItem) : Ui by item {
    fun setChipTag(tag: String) {
        item.chipTag = tag
    }

    fun setTitle(title: String, number: Int = 0) = item.setTitle(title, number)
    fun setChecked() = item.setChecked()
    fun setIcon(@DrawableRes icon: Int) = item.setIcon(icon)
}

fun Context.createCartChip(isShopSection: Boolean = false): CartChipItem =
    CartChipItem(createShopCartChip(isShopSection))
