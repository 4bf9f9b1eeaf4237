/*
 * Turns a plain view into a full-width horizontal rule for a form field, with height 0.5f as
 * frameParams takes it and the divider color; the field's data is not read.
 */
package app.shop.adapter

import android.view.View
import app.inquiry.LayoutParamsBuilder.frameParams
import app.inquiry.LayoutParamsBuilder.matchParent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.ProductField

class DividerHolder(val mItem: View) : FieldViewHolder(mItem) {

    override fun bind(requiredField: ProductField, position: Int) {
        mItem.layoutParams = frameParams(matchParent, 0.5f)
        mItem.setBackgroundResource(R.color.divider_color)
    }

}
