/*
 * Base holder that keeps the typed BaseView as binding, with its root as the item view; subclasses
 * bind a ProductSection with its position.
 */
package app.ui.holder

import androidx.recyclerview.widget.RecyclerView
import uikit.BaseView
import product.ProductSectionState.ProductSectionContent.ProductSection

abstract class BindingViewHolder<out U : BaseView>(ui: U) : RecyclerView.ViewHolder(ui.root) {

    val binding: U = ui

    abstract fun bind(data: ProductSection, position: Int)
}
