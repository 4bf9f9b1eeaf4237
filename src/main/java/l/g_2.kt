package l

import android.content.Context

/** `a(context)` gives the app's image loader (same as [a_2.a]). */
object g_2 {
    @JvmStatic fun a(context: Context): e_2 = e_2.of(context)
}
