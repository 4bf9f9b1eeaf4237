/*
 * Creates a CarListView and a CarListView.CarItemView on this Context, each returned as its screen
 * interface.
 */
package app.shop.ui

import android.content.Context

fun Context.createListView(): CarListScreen = CarListView(this)

fun Context.createItemView(): CarListView.CarItemScreen = CarListView.CarItemView(this)
