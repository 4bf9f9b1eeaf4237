package viewids

import android.view.View

/** This view's id, after giving it a generated one when it has none (so it can be constrained to). */
fun View.obtainId(): Int {
    if (id == View.NO_ID) id = View.generateViewId()
    return id
}
