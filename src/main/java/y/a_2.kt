package y

import android.graphics.drawable.Drawable

/** Callbacks of an image load: `b` on start (placeholder), `a` on success, `c` on error. */
interface a_2 {
    fun b(placeholder: Drawable?)
    fun a(result: Drawable)
    fun c(error: Drawable?)
}
