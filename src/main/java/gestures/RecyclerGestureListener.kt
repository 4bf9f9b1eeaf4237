package gestures

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll gestures over [list]: while the list can still scroll in [direction] (1 = down), the
 * parents of [host] are kept from taking the gesture, so the list scrolls before the app bar moves.
 */
class RecyclerGestureListener(
    private val host: View,
    private val list: RecyclerView,
    private val direction: Int,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        host.parent?.requestDisallowInterceptTouchEvent(list.canScrollVertically(direction))
        return false
    }
}
