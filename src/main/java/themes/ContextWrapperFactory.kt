package themes

import android.content.Context
import android.content.ContextWrapper

/** Wraps a (themed) context for views built in code. */
object ContextWrapperFactory {
    fun wrap(context: Context): Context = ContextWrapper(context)
}
