/*
 * Builds the cart edit view, handing onEditClickListener to CartEditViewImpl.
 */
package app.shop.ui

import android.content.Context

fun Context.createCartEditView(onEditClickListener: () -> Unit): CartEditView = CartEditViewImpl(this, onEditClickListener)
