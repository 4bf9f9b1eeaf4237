package ui.productlist

import androidx.recyclerview.widget.DiffUtil
import ir.mimelin.android.data.model.api.shop.Product

object ProductDiff {

    val callback = object : DiffUtil.ItemCallback<Product>(){

        // Contents are judged by equality of the whole item, so an item whose other fields change
        // is rebound.
        override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem.id == newItem.id
        }

    }

}
