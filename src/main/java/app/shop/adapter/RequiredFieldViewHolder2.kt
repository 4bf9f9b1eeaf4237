/*
 * Binds one required product field to a radio-group view. It sets the title's visibility and text
 * and clears the old buttons, then adds one RadioButton per option in a later main-thread post.
 * Choosing a button makes that option's text the field's only selected value, flags that option
 * and unflags the others, then hands the field to onItemCheckListener. The first option already
 * flagged has its button checked.
 */
package app.shop.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.core.view.children
import analytics.FontUtils
import analytics.dpToPx
import analytics.setGone
import analytics.setVisible
import dimens.LayoutSizes
import dimens.toPx
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.RadioGroupView

class RequiredFieldViewHolder2(
    val mItem: RadioGroupView,
    val onItemCheckListener: (requiredField: Product.ProductField) -> Unit,
) : FieldViewHolder(mItem) {

    override fun bind(requiredField: Product.ProductField, position: Int) {
        mItem.layoutParams =
            FrameLayout.LayoutParams(LayoutSizes.width, LayoutSizes.height).apply {
                leftMargin = mItem.context.toPx(16)
                rightMargin = leftMargin
            }

        if (requiredField.isTitleShown) {
            mItem.tvTitle.setVisible()
        } else {
            mItem.tvTitle.setGone()
        }

        // A null title hides the title even when isTitleShown is true.
        requiredField.title?.let {
            mItem.tvTitle.text = it
        } ?: run {
            mItem.tvTitle.setGone()
        }

        mItem.radioGroup.removeAllViews()
        // The buttons are added in a posted block, so they appear only after bind returns.
        // removeAllViews runs first so a reused holder does not keep the previous field's buttons.
        mItem.radioGroup.post {
            populateRadioGroup(requiredField, this)
        }
    }

    private fun populateRadioGroup(
        requiredField: Product.ProductField,
        holder: RequiredFieldViewHolder2,
    ) {
        requiredField.options.forEach { option ->
            holder.mItem.radioGroup.addView(
                RadioButton(holder.mItem.context).apply {
                    id = View.generateViewId()
                    typeface = FontUtils.getTypeface(context)
                    // The option object is kept as the tag so the checked listener can map a
                    // button back to its option.
                    tag = option
                    textSize = 12F
                    setPadding(
                        4.dpToPx(),
                        4.dpToPx(),
                        4.dpToPx(),
                        4.dpToPx(),
                    )
                    text = option.text
                },
                FrameLayout.LayoutParams(
                    LayoutSizes.width,
                    LayoutSizes.height,
                ).apply {
                    rightMargin = 16.dpToPx()
                },
            )
        }

        holder.mItem.radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val radioButton = holder.mItem.radioGroup.findViewById<RadioButton>(checkedId)

            radioButton?.let {
                // A button without an option tag changes nothing, but the listener call below
                // still runs.
                val option = it.tag as? Product.ProductOption ?: return@let

                requiredField.selectedValues.clear()
                option.text?.let { it1 -> requiredField.selectedValues.add(it1) }
                option.isSelected = true

                // Options are matched by text, so other options with the same text keep their
                // current flag.
                val unselectedOptions = requiredField.options.filter { it1 -> it1.text != option.text }
                unselectedOptions.forEach { it1 -> it1.isSelected = false }
            }
            onItemCheckListener(requiredField)
        }

        // Check the button of the option that is already selected
        val selectedOption = requiredField.options
            .withIndex()
            .firstOrNull { it.value.isSelected }?.let { it ->
                holder.mItem.radioGroup.children.toList()[it.index].id
            }

        // This works because buttons were added in option order, so child index equals option
        // index. The listener is already set, so this check also runs it and reports the field.
        selectedOption?.let {
            holder.mItem.radioGroup.check(it)
        }
    }
}
