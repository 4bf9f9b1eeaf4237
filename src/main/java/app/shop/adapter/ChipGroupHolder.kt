/*
 * Renders a product field's options as chips in a ChipGroup and writes the checked chips' texts
 * back into the field's values. bind sets the selection mode, defers chip creation until the group
 * has been measured, and installs a listener that rebuilds the values on every check change.
 */
package app.shop.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import analytics.dpToPx
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import ir.mimelin.android.ui.widgets.CustomChip

class ChipGroupHolder(val mItem: ChipGroup) : FieldViewHolder(mItem) {

    override fun bind(requiredField: ProductField, position: Int) {
        mItem.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A field that does not say otherwise allows only one checked chip.
        mItem.isSingleSelection = requiredField.singleSelection ?: true
        // Posted so that measuredWidth is known when chip widths are worked out; clearing first
        // keeps a rebound row from adding a second set of chips.
        mItem.post {
            mItem.removeAllViews()
            addChips(requiredField)
        }
        mItem.setOnCheckedChangeListener { group, checkedId ->
            updateSelection(requiredField, group, checkedId)
        }

    }

    private fun addChips(requiredField: ProductField) {
        // Half the group's width, less the horizontal spacing between chips
        val maxChipWidth = mItem.measuredWidth / 2 - mItem.chipSpacingHorizontal
        val context = mItem.context
        for (o in requiredField.options.indices) {
            val chip = CustomChip(context)
            chip.text = requiredField.options[o].text
            val chipMaxHeight = dpToPx(56)
            // Each chip is capped at 56 dp tall; for example, a 1000 px group with 24 px spacing
            // gives chips 476 px wide.
            mItem.addView(
                chip,
                FrameLayout.LayoutParams(maxChipWidth, chipMaxHeight, Gravity.CENTER)
            )
        }
    }

    private fun updateSelection(requiredField: ProductField, group: ChipGroup, checkedId: Int) {
        // Values are rebuilt from scratch, so they hold exactly the texts of the chips checked
        // right now, in checkedChipIds order; -1 entries are skipped.
        requiredField.values.clear()
        for (id in group.checkedChipIds.withIndex()) {
            if (id.value != -1) {
                val findViewById = group.findViewById<CustomChip>(id.value)
                requiredField.values.add(findViewById.text.toString())
            }
        }
    }
}
