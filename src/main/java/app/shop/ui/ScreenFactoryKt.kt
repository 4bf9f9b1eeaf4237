/*
 * Returns a new ChannelPostEditorView on this Context as a DocumentView.
 */
package app.shop.ui

import android.content.Context

fun Context.createScreen(): DocumentView = ChannelPostEditorView(this)
