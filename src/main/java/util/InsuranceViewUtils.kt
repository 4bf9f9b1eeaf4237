package util

import android.view.View

fun View.setGone() {
    visibility = View.GONE
}

/** Shows a hidden view and hides a shown one (an offer's expandable details). */
fun View.toggleVisibility() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { list -> forEach { list.add(it) } }
