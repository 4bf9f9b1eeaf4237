package ui.productlist

import androidx.recyclerview.widget.DiffUtil
import ir.mimelin.android.data.model.api.shop.Product

object ProductDiff {

    val callback = object : DiffUtil.ItemCallback<Product>(){

        // Contents are judged by id alone, so an item whose other fields change keeps its id and
        // is not rebound.
        override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
            return oldItem.id == newItem.id
        }

    }

}
