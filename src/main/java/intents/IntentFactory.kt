package intents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import java.io.Serializable

/**
 * Builds intents for the app's screens and holds the small view helpers that code-built layouts
 * use (theme wrapping and adding a child).
 */
object IntentFactory {

    /** An explicit intent for [target], with each pair put as an extra of its own type. */
    fun createIntent(
        context: Context,
        target: Class<*>,
        extras: Array<out Pair<String, Any?>> = emptyArray(),
    ): Intent {
        val intent = Intent(context, target)
        extras.forEach { (key, value) -> putExtra(intent, key, value) }
        return intent
    }

    fun newIntent(context: Context, target: Class<*>): Intent = createIntent(context, target)

    /** [context] with [theme] applied, or [context] itself when [theme] is 0. */
    fun wrapContext(context: Context, theme: Int): Context =
        if (theme == 0 || (context is ContextThemeWrapper && context.themeResId == theme)) {
            context
        } else {
            ContextThemeWrapper(context, theme)
        }

    fun contextOf(view: View): Context = view.context

    fun addView(parent: ViewGroup, child: View) = parent.addView(child)

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
        }
    }
}
