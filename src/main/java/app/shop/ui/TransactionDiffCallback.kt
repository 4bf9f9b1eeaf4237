/*
 * Matches transactions by identifier for DiffUtil but reports every match as changed, so each kept
 * item is rebound on every list update.
 */
package app.shop.ui

import androidx.recyclerview.widget.DiffUtil
import ir.mimelin.android.data.model.api.transaction.Transaction

object TransactionDiffCallback : DiffUtil.ItemCallback<Transaction>() {
    override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction): Boolean {
        return newItem.identifier == oldItem.identifier
    }

    override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction): Boolean {
        return false
    }
}
