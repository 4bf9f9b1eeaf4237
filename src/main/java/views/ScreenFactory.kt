package views

import android.content.Context
import app.shop.ui.ChannelPostEditorView
import app.shop.ui.DocumentView

/** The channel post editor screen for this context. */
fun Context.createScreen(): DocumentView = ChannelPostEditorView(this)
