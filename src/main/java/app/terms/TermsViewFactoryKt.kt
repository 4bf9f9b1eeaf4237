/*
 * Context extensions that return the terms screen and its row views as their interfaces.
 */
package app.terms

import android.content.Context

fun Context.createItemView(): ItemView = DetailItemView(this)

fun Context.createTermsView(): TermsScreen = TermsScreenView(this)
