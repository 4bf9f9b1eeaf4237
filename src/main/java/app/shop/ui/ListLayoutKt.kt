/*
 * Lets any Context create its list screen as a RecyclerLayout.
 */
package app.shop.ui

import android.content.Context

fun Context.createListLayout(): SwipeListView = RecyclerLayout(this)
