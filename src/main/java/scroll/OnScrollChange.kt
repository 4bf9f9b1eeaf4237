package scroll

import android.view.View

/** Sets [listener] (view, scrollX, scrollY, oldScrollX, oldScrollY) as the scroll listener. */
fun View.onScrollChange(listener: (View, Int, Int, Int, Int) -> Unit) =
    setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        listener(v, scrollX, scrollY, oldScrollX, oldScrollY)
    }
