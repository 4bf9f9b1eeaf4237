package app.shop.adapter

import android.view.View
import android.view.ViewGroup
import analytics.dpToPx
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import org.jetbrains.anko.matchParent

class SpaceViewHolder(view: View) : FieldViewHolder(view) {
    /**
     * Row height is the field's height in dp, or 24 dp when it is null.
     */
    override fun bind(requiredField: ProductField, position: Int) {
        itemView.layoutParams = ViewGroup.LayoutParams(
            matchParent,
            dpToPx(requiredField.height ?: 24f)
        )
    }
}
