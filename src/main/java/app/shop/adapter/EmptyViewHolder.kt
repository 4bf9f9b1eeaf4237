/*
 * Fallback row holder: bind ignores its field, so the row stays an empty plain View.
 */
package app.shop.adapter

import android.view.View
import ir.mimelin.android.data.model.api.shop.Product.ProductField

class EmptyViewHolder(view: View) : FieldViewHolder(view) {
    override fun bind(requiredField: ProductField, position: Int) {
    }
}
