package lq

import android.view.Gravity
import android.widget.TextView

/** `a` centres a text view's text both ways. */
object a_2 {
    @JvmStatic fun a(view: TextView) {
        view.gravity = Gravity.CENTER
    }
}
