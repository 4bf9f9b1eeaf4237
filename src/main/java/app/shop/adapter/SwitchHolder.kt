/*
 * Shows a boolean form field as a switch with 16 dp side margins and keeps the field's single
 * value in step as "true" or "false".
 */
package app.shop.adapter

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import ir.mimelin.android.data.model.api.shop.Product.ProductField

class SwitchHolder(val mItem: SwitchCompat) : FieldViewHolder(mItem) {

    /**
     * Replaces the values with one string, so the field never holds more than one value.
     */
    private fun onCheckedChanged(requiredField: ProductField, button: CompoundButton, isChecked: Boolean) {
        requiredField.values.clear()
        requiredField.values.add(isChecked.toString())
    }

    override fun bind(requiredField: ProductField, position: Int) {
        val context = mItem.context
        mItem.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            val margin = (16 * context.resources.displayMetrics.density).toInt()
            rightMargin = margin
            leftMargin = margin
        }
        mItem.text = requiredField.title
        // The old listener is removed first so that restoring the checked state does not write
        // into the field the view was last bound to.
        mItem.setOnCheckedChangeListener(null)
        // Only a first value of "true" checks the switch; empty values leave it off.
        mItem.isChecked = requiredField.values.firstOrNull() == "true"
        mItem.setOnCheckedChangeListener { button, checked -> onCheckedChanged(requiredField, button, checked) }
    }

}
