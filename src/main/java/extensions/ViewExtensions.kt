package extensions

import android.view.View

// Visibility and list helpers under the package some screens import; see analytics' versions.

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setGone() = gone()

fun View.setVisible() = visible()

fun View.disable() {
    isEnabled = false
}

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { list -> forEach { list.add(it) } }
