/*
 * A checkable Material chip, styled entirely in code, whose label and checked state come from an
 * attached ValueName. It has a white background and ripple, a thin stroke, centred 12sp text, no
 * check icon and no shadow.
 */
package ir.mimelin.android.ui.widgets

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.ResourceUtils
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class CustomChip(context: Context) : Chip(context) {

    /**
     * Assigning a ValueName copies its name into the label and its isSelected flag into the
     * checked state, and null clears the label and unchecks the chip. Later edits to the same
     * object show only after it is assigned again.
     */
    var valueName: ValueName? = null
        set(value) {
            this.text = value?.name
            this.isChecked = value?.isSelected ?: false
            field = value
        }

    init {
        this.textEndPadding = ResourceUtils.dpToPx(16).toFloat()
        this.elevation = ResourceUtils.dpToPx(0).toFloat()
        this.textStartPadding = ResourceUtils.dpToPx(16).toFloat()
        this.setShadowLayer(0F, 0F, 0F, 0)
        this.rippleColor = ContextCompat.getColorStateList(context, R.color.white)
        this.chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.white)
        this.isCheckable = true
        this.textAlignment = View.TEXT_ALIGNMENT_CENTER
        this.minHeight = ResourceUtils.dpToPxInt(56)
        this.typeface = FontUtils.getDefaultTypeface(context)
        this.textSize = 12f
        this.checkedIcon = null
        this.chipStrokeColor = ContextCompat.getColorStateList(context, R.color.chip_stroke_background_color)
        this.setTextColor(ContextCompat.getColorStateList(context, R.color.black_night_white))
        this.chipStrokeWidth = ResourceUtils.floatDpToPx(0.2f)
        this.isAllCaps = false
        this.gravity = Gravity.CENTER
        this.id = View.generateViewId()
    }
}
