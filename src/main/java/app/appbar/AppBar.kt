package app.appbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import splitties.views.dsl.core.Ui

/**
 * The screen's app bar with [title]; [actionButton], when given, is the icon of its action button.
 */
fun Ui.appbar(@StringRes title: Int, @DrawableRes actionButton: Int?): AppToolbarView =
    AppToolbarView(ctx, title, actionIconRes = actionButton)
