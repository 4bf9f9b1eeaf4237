package qq

import android.content.Context
import themes.ThemeBuilder

/**
 * Shrunk form of [ThemeBuilder]: [a] gives the context with the Material Components theme laid
 * over it, ready for the styled-context wrapper ([sq.b_2]).
 */
@Suppress("ClassName")
class b_2(private val ctx: Context) {
    fun a(): Context = ThemeBuilder(ctx).build()
}
