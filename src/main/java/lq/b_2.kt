package lq

import android.view.View

/** View ids: `b()` makes a new id, `c(view)` gives the view's id, assigning one first if it has none. */
object b_2 {
    @JvmStatic fun b(): Int = View.generateViewId()

    @JvmStatic
    fun c(view: View): Int {
        if (view.id == View.NO_ID) view.id = View.generateViewId()
        return view.id
    }
}
