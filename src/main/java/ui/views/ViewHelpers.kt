/*
 * View helpers: a WRAP_CONTENT constant, a background colour resolved from a resource through the
 * view's context, and an image from a drawable.
 */
package ui.views

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

const val wrapContentSize: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun ImageView.setImageRes(@DrawableRes drawableRes: Int) = setImageResource(drawableRes)
