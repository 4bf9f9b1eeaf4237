package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import androidx.recyclerview.widget.DiffUtil

// Items are never reported as the same, so every update rebinds them.
internal val shopItemDiffCallback = object : DiffUtil.ItemCallback<ListItemTypes>() {
    override fun areItemsTheSame(
        oldItem: ListItemTypes,
        newItem: ListItemTypes
    ): Boolean {
        return false
    }

    // Because areItemsTheSame returns false, DiffUtil never calls this.
    override fun areContentsTheSame(
        oldItem: ListItemTypes,
        newItem: ListItemTypes
    ): Boolean {
        return false
    }
}
