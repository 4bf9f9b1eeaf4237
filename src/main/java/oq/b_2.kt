package oq

import android.content.Context

/** View DSL in short form: `a(ctx)` is the view factory, `b(ctx, theme)` wraps a context with a theme. */
object b_2 {
    @JvmStatic fun a(context: Context): viewdsl.ViewFactory = viewdsl.ViewFactory

    @JvmStatic fun b(context: Context, theme: Int): Context = viewdsl.ViewFactory.wrapContext(context, theme)
}
