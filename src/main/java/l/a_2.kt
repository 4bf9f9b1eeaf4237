package l

import android.content.Context

/** `a(context)` gives the app's image loader. */
object a_2 {
    @JvmStatic fun a(context: Context): e_2 = e_2.of(context)
}
