package contexts

import android.content.Context

/** Hands on a context built by [themes.ThemeBuilder] for views to be created with. */
object ContextWrapperFactory {
    @JvmStatic fun wrap(context: Context): Context = context
    @JvmStatic fun create(context: Context): Context = context
    @JvmStatic fun contextOf(context: Context): Context = context
}
