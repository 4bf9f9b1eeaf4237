package appbar

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.appbar.AppBarFactory
import app.appbar.ExtendedToolbarContract
import app.appbar.TransactionListView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import app.appbar.createIconButton as appIconButton

/** The floating profit badge of a service screen; a tap shows the guide of its markup key. */
typealias ProfitView = ExtendedToolbarContract

/** A screen's app bar titled [titleRes] whose back button goes back from the activity. */
fun transactionListView(context: Context, @StringRes titleRes: Int): TransactionListView =
    AppBarFactory.create(context, titleRes, onBackClick = { (context as? Activity)?.onBackPressed() })

/** A screen's app bar titled [titleRes]; the back button runs [onBackClick]. */
fun Context.createToolbarView(@StringRes titleRes: Int, onBackClick: (() -> Unit)? = null): TransactionListView =
    AppBarFactory.create(this, titleRes, onBackClick = onBackClick)

/** An icon-only toolbar button tinted [iconTint] on [backgroundColor] (0: none). */
fun Context.createIconButton(
    @DrawableRes iconRes: Int,
    @ColorRes iconTint: Int,
    @ColorRes backgroundColor: Int = 0,
): MaterialButton = appIconButton(iconRes, iconTint, backgroundColorRes = backgroundColor)

/** The thin line under a toolbar. */
fun Context.createStatusBarView(): View = View(this).apply {
    setBackgroundColor(ContextCompat.getColor(this@createStatusBarView, R.color.divider_color))
}

/** The profit badge; a tap hands its markup key to [onMarkupClick]. */
fun Context.createProfitView(onMarkupClick: (String) -> Unit): ProfitView = AppBarFactory.create(this, onMarkupClick)
