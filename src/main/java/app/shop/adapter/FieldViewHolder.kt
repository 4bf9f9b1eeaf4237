/*
 * Base for form rows; the adapter picks a subclass per field type and calls bind with each field.
 */
package app.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.model.api.shop.Product.ProductField

abstract class FieldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(requiredField: ProductField, position: Int)
}
