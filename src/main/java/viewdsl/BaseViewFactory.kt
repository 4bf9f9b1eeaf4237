package viewdsl

import android.content.Context
import androidx.annotation.StyleRes

/** The view factory, under the name the transaction result rows use. */
fun Context.baseViewFactory(): ViewFactory = ViewFactory.of(this)

/** This context with the theme [themeRes] laid over it; 0 keeps it as it is. */
fun Context.styleId(@StyleRes themeRes: Int): Context = ViewFactory.wrapContext(this, themeRes)
