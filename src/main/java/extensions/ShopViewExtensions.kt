package extensions

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.RoundedCornersTransformation
import com.google.android.material.button.MaterialButton
import analytics.setSolidBackground as solidBackground

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.getString(@StringRes stringRes: Int): String = context.getString(stringRes)

fun View.show() {
    visibility = View.VISIBLE
}

/** A plain white background: the placeholder bar of a loading row. */
fun View.setSolidBackground() = solidBackground()

/** Drops the placeholder background that [setSolidBackground] put on. */
fun View.resetAppearance() {
    background = null
}

/** Loads the image at [url] with 8 dp rounded corners. */
fun ImageView.loadRoundedImage(url: String?) {
    load(url) { transformations(RoundedCornersTransformation(8 * resources.displayMetrics.density)) }
}

/** Fills the enabled button with the colour resource [colorRes]; the disabled colour stays. */
fun MaterialButton.applyPrimaryColor(@ColorRes colorRes: Int) {
    val disabledState = intArrayOf(-android.R.attr.state_enabled)
    val disabled = backgroundTintList?.getColorForState(disabledState, 0) ?: 0
    backgroundTintList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled), disabledState),
        intArrayOf(ContextCompat.getColor(context, colorRes), disabled),
    )
}
