package appbar

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.appbar.AppBarFactory
import app.appbar.TransactionListView
import com.google.android.material.button.MaterialButton

/** The app bar with a markup (profit) badge; same as [AppBarFactory]'s markup form. */
typealias ExtendedToolbarFactory = AppBarFactory

/** The plain app bar of a screen with this title. */
fun Context.getToolbarComponent(@StringRes title: Int): TransactionListView =
    AppBarFactory.createToolbar(this, title)

/**
 * An outlined button with a leading icon, e.g. the "add a bill" footer of the batch list. Colours
 * are resources, text size is in sp and the corner radius in dp.
 */
fun Context.addButton(
    @StringRes text: Int,
    @ColorRes textColor: Int,
    textSize: Float,
    @DrawableRes icon: Int,
    @ColorRes iconTint: Int,
    @ColorRes backgroundColor: Int,
    cornerRadius: Int,
    @ColorRes strokeColor: Int,
): MaterialButton = MaterialButton(this).apply {
    setText(text)
    setTextColor(ContextCompat.getColor(context, textColor))
    this.textSize = textSize
    setIconResource(icon)
    setIconTintResource(iconTint)
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
    this.cornerRadius = (cornerRadius * resources.displayMetrics.density).toInt()
    this.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, strokeColor))
    strokeWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
}
