package styling

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import android.content.res.ColorStateList

// View styling setters written as extensions.

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = ViewStyler.setBackgroundColorRes(this, colorRes)

fun View.background(@ColorRes colorRes: Int) = ViewStyler.setBackgroundColorRes(this, colorRes)

fun View.backgroundColor(@ColorInt color: Int) = setBackgroundColor(color)

/** Background colour; reading gives the current solid colour, or 0. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/** Background drawable resource; reading is not supported by views and gives 0. */
var View.backgroundResource: Int
    get() = 0
    set(@DrawableRes value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(@ColorInt value) = setTextColor(value)

fun styleTextView(view: TextView) = ViewStyler.style(view)

/** The button's text, icon and stroke in [color]. */
fun MaterialButton.applyColor(@ColorInt color: Int) {
    setTextColor(color)
    iconTint = ColorStateList.valueOf(color)
    strokeColor = ColorStateList.valueOf(color)
}
