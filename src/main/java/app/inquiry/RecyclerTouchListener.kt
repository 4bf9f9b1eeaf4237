package app.inquiry

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Taps on the rows of a list. Implement either [onClick]/[onLongClick] or
 * [onItemClick]/[onItemLongClick]; the first pair hands on to the second.
 */
interface OnItemClickListener {
    fun onClick(view: View, position: Int) = onItemClick(view, position)
    fun onLongClick(view: View, position: Int) = onItemLongClick(view, position)
    fun onItemClick(view: View, position: Int) {}
    fun onItemLongClick(view: View, position: Int) {}
}

/** Reports taps and long presses on [recyclerView]'s rows (with their adapter position) to [listener]. */
class RecyclerTouchListener(
    context: Context?,
    private val recyclerView: RecyclerView,
    private val listener: OnItemClickListener?,
) : RecyclerView.OnItemTouchListener {

    private val detector = GestureDetector(context ?: recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            listener?.onLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && listener != null && detector.onTouchEvent(e)) {
            listener.onClick(child, rv.getChildAdapterPosition(child))
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
