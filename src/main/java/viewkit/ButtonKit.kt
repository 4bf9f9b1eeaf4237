/*
 * Turns dp into whole pixels by the display density, truncating, and builds the app's borderless
 * text button with its ripple colour.
 */
package viewkit

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels. */
fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/**
 * Reads the density through the Ui's context: at density 2.75, 5 dp is 13.75 and truncates to 13
 * px.
 */
fun Ui.dp(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

/** A borderless text button with the app's ripple and rounded corners. */
fun Ui.buttonRipple(@StringRes textRes: Int, cornerRadius: Int = 0): MaterialButton =
    MaterialButton(ctx, null, ir.mimelin.android.R.attr.borderlessButtonStyle).apply {
        setText(textRes)
        this.cornerRadius = cornerRadius
        rippleColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.materialRipple))
    }
