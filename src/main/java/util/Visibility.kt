/*
 * An extension that shows a view by setting it VISIBLE.
 */
package util

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}
