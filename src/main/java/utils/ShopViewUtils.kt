package utils

import android.view.View

/** This value as a [T], or null when it is something else. */
inline fun <reified T> Any?.castOrNull(): T? = this as? T

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}
