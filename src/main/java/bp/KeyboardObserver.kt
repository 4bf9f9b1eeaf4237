package bp

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Reports soft-keyboard changes of an activity: the keyboard counts as open when it covers more
 * than a quarter of the window. The listener hears only changes, not every layout pass.
 */
object KeyboardObserver {

    fun observe(activity: Activity, listener: KeyboardListener) {
        val root = activity.window.decorView
        var wasVisible: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            val isVisible = root.height - visible.bottom > root.height / 4
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                listener.onKeyboardStateChanged(isVisible)
            }
        })
    }
}
