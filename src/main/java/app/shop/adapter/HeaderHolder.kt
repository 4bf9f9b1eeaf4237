/*
 * Binds a form field's title, optional description and optional icon into a HeaderView, showing or
 * hiding the subtitle, and the icon together with its spacer.
 */
package app.shop.adapter

import analytics.gone
import analytics.visible
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import ir.mimelin.android.ui.shop.adapter.HeaderView

class HeaderHolder(val mItem: HeaderView) : FieldViewHolder(mItem) {

    override fun bind(requiredField: ProductField, position: Int) {
        requiredField.title?.let { mItem.tvTitle.text = it }
        // With no description the subtitle is hidden rather than left blank.
        requiredField.description?.let { mItem.tvSubTitle.visible(); mItem.tvSubTitle.text = it }
            ?: run { mItem.tvSubTitle.gone() }
        // The icon and its spacer are shown and hidden together.
        requiredField.iconRes?.let {
            mItem.iv.visible()
            mItem.spacer.visible()
            mItem.iv.setImageResource(it)
        } ?: run {
            mItem.iv.gone()
            mItem.spacer.gone()
        }
    }

}
