/*
 * Binds a required product field row as a full-width button with 16-unit margins, and reports a
 * click on it with the field it currently shows.
 */
package app.shop.adapter

import app.inquiry.matchParent
import app.inquiry.newFrameParamsWithMargins
import app.inquiry.wrapContent
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.HSButton

class RequiredFieldViewHolder(
    private val mItem: HSButton,
    private val onItemCheckListener: (Product.ProductField) -> Unit,
) : FieldViewHolder(mItem) {
    override fun bind(requiredField: Product.ProductField, position: Int) {
        mItem.layoutParams = newFrameParamsWithMargins(
            matchParent,
            wrapContent,
            gravity = 0,
            16f, 16f, 16f
        )
        // The listener is reset on every bind, so a recycled button reports its new field.
        mItem.setOnClickListener {
            onItemCheckListener.invoke(requiredField)
        }
    }
}
