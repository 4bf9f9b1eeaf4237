/*
 * Other names for the view factory object and its context wrapping; the factory functions ignore
 * the context they are given.
 */
package views

import android.content.Context

/** The code-layout view factory ([viewdsl.ViewFactory]) under the name these screens import. */
typealias ViewFactory = viewdsl.ViewFactory

fun viewFactory(context: Context): ViewFactory = ViewFactory

/**
 * Both viewFactory forms share one JVM signature; the rename avoids the clash.
 */
@JvmName("viewFactoryOf")
fun Context.viewFactory(): ViewFactory = ViewFactory

fun wrapContext(context: Context, theme: Int): Context = ViewFactory.wrapContext(context, theme)

fun themedContext(context: Context, theme: Int): Context = ViewFactory.wrapContext(context, theme)

@JvmName("themedContextOf")
fun Context.themedContext(theme: Int): Context = ViewFactory.wrapContext(this, theme)
