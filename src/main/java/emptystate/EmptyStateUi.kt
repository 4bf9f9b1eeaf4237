/*
 * Builds an empty-state view in code: a vertical, centred stack with a tinted icon above a
 * message. A setter swaps the text and icon from resources, and a Context shortcut makes one.
 */
package emptystate

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import splitties.views.dsl.core.Ui

/** An empty-list message: an icon tinted with [tintIcon] above a centred [text]. */
class EmptyStateUi(override val ctx: Context, text: String, @ColorInt tintIcon: Int) : Ui {
    private val iconView = ImageView(ctx).apply { imageTintList = ColorStateList.valueOf(tintIcon) }
    private val titleView = TextView(ctx).apply {
        // The constructor parameter text shadows the TextView property, so this.text is needed to
        // set the view.
        this.text = text
        gravity = Gravity.CENTER
    }

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // A 64 dp square in pixels; at density 2.0 the icon is 128 × 128 px.
        val size = (64 * resources.displayMetrics.density).toInt()
        addView(iconView, LinearLayout.LayoutParams(size, size))
        // -2 is WRAP_CONTENT for both width and height.
        addView(titleView, LinearLayout.LayoutParams(-2, -2).apply {
            // A 12 dp gap between the icon and the text.
            topMargin = (12 * resources.displayMetrics.density).toInt()
        })
    }

    /**
     * Replaces the text and icon together. The tint set in the constructor stays on the icon view.
     */
    fun setTitleAndIcon(@StringRes titleRes: Int, @DrawableRes iconRes: Int) {
        titleView.setText(titleRes)
        iconView.setImageResource(iconRes)
    }
}

fun Context.create(text: String, @ColorInt tintIcon: Int): EmptyStateUi = EmptyStateUi(this, text, tintIcon)
