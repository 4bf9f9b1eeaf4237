/*
 * Builds a screen's chrome from a Context: app bars titled by a string resource, a thin divider
 * strip, filled buttons and placeholders, mostly by handing the arguments on to the app.appbar
 * factories. Back and action callbacks are optional, and a missing one leaves its icon or listener
 * out. Colour arguments are resource ids resolved through ContextCompat when the view is built,
 * except the button's text colour, which arrives as a ready ColorStateList.
 */
package appbar

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.appbar.AppBarFactory
import app.appbar.AppToolbarView
import app.appbar.PlaceholderView
import app.appbar.TransactionListView
import app.appbar.createPlaceholder as appPlaceholder
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import themes.ThemeBuilder

/** This screen's app bar with a back button running [onBackPress] (or [onBackClick]). */
fun Context.appBar(
    @StringRes titleRes: Int,
    onBackPress: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
): TransactionListView = AppBarFactory.create(this, titleRes, onBackClick = onBackPress ?: onBackClick)

/** The bar's bottom edge on its own: a thin divider strip. */
fun Context.appBar(): View = View(this).apply {
    // this@appBar names the Context receiver, because inside apply the plain this is the new View.
    setBackgroundColor(ContextCompat.getColor(this@appBar, R.color.divider_color))
}

/** This screen's app bar; [endImage] with [onActionClick] adds an action icon. */
fun Context.createAppBar(
    @StringRes titleRes: Int,
    @DrawableRes endImage: Int? = null,
    onActionClick: (() -> Unit)? = null,
    onBackClicked: (() -> Unit)? = null,
): TransactionListView = AppToolbarView(
    this,
    titleRes,
    navigationIconRes = onBackClicked?.let { R.drawable.ic_arrow_forward_24dp },
    navigationIconClickListener = onBackClicked?.let { action -> { _: View -> action() } },
    actionIconRes = endImage,
    actionIconClickListener = onActionClick?.let { action -> { _: View -> action() } },
)

/**
 * Non-extension form of the back-button app bar for callers that pass the Context as an argument;
 * a null onBackClick is passed through to AppBarFactory unchanged.
 */
fun createAppBar(context: Context, @StringRes titleRes: Int, onBackClick: (() -> Unit)? = null): TransactionListView =
    AppBarFactory.create(context, titleRes, onBackClick = onBackClick)

/** A filled button; colours are resources except [textColor]. */
fun Context.createButton(
    @StringRes text: Int,
    @ColorRes backgroundColor: Int,
    @FontRes font: Int? = null,
    textSize: Float? = null,
    iconPadding: Int? = null,
    @ColorRes iconTint: Int? = null,
    @ColorRes rippleColor: Int? = null,
    textColor: ColorStateList? = null,
): MaterialButton = MaterialButton(ThemeBuilder(this).build()).apply {
    setText(text)
    // Shows the text as written rather than upper-cased by the button style.
    isAllCaps = false
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
    // Each optional setting from here on is applied only when its argument is given, so a null
    // keeps the themed default; for example, textSize = null leaves the style's size in place.
    font?.let { typeface = analytics.FontUtils.getFont(context, it) }
    textSize?.let { this.textSize = it }
    iconPadding?.let { this.iconPadding = it }
    iconTint?.let { this.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, it)) }
    rippleColor?.let { this.rippleColor = ColorStateList.valueOf(ContextCompat.getColor(context, it)) }
    textColor?.let { setTextColor(it) }
}

fun Context.createPlaceholder(
    @DrawableRes icon: Int,
    @StringRes title: Int = 0,
    @ColorRes background: Int? = null,
): PlaceholderView = appPlaceholder(icon, title, background)
