package themes

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import ir.mimelin.android.R

/**
 * Gives a context with the Material Components theme laid over the given one, so Material views
 * built in code (buttons, text fields, chips) find the attributes they need.
 */
class ThemeBuilder(private val context: Context) {
    fun build(): Context = ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light_NoActionBar)
}
