package dsl

import android.content.Context

/** A piece of UI built in code (its context and root view). */
typealias BaseView = splitties.views.dsl.core.Ui

/** The code-layout view factory ([viewdsl.ViewFactory]). */
typealias ViewFactory = viewdsl.ViewFactory

fun viewFactoryOf(context: Context): ViewFactory = ViewFactory.of(context)

/** [context] with the theme overlay [theme], or [context] itself for theme 0. */
fun themedContext(context: Context, theme: Int): Context = ViewFactory.wrapContext(context, theme)
