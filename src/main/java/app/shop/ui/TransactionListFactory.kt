/*
 * Context extension that builds the transaction list and returns it only through its
 * TransactionListView interface.
 */
package app.shop.ui

import android.content.Context
import android.view.View
import ir.mimelin.android.data.model.api.transaction.Transaction

fun Context.create(
    clickListener: (View, Transaction) -> Unit,
    showMoreClickListener: () -> Unit
): TransactionListView {
    return TransactionListLayout(this, clickListener, showMoreClickListener)
}
