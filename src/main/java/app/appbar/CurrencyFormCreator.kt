package app.appbar

import android.content.Context

/** Builds the payment screens' floating profit (markup) badge; a tap reports its markup key. */
object CurrencyFormCreator {
    @JvmStatic
    fun create(context: Context, onMarkupClick: (String) -> Unit): ExtendedToolbarContract =
        AppBarFactory.create(context, onMarkupClick)
}
