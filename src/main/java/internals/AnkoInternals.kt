package internals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper

/** Helpers of layouts written in code: contexts with a theme, and adding a child. */
object AnkoInternals {
    fun getContext(view: View): Context = view.context

    /** [context] with the theme overlay [theme], or [context] itself for theme 0. */
    fun wrapContextIfNeeded(context: Context, theme: Int): Context =
        if (theme == 0) context else ContextThemeWrapper(context, theme)

    fun <T : View> addView(parent: ViewGroup, child: T): T = child.also { parent.addView(it) }
}
