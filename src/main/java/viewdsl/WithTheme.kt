package viewdsl

import android.content.Context

/** This context with the theme overlay [theme], or itself for theme 0. */
fun Context.withTheme(theme: Int): Context = ViewFactory.wrapContext(this, theme)
