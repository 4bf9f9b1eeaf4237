/*
 * Matches old and new items only by itemType and reports every matched pair as changed, so each
 * one is rebound.
 */
package app.terms

import androidx.recyclerview.widget.DiffUtil

object ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
        newItem.itemType == oldItem.itemType

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = false
}
