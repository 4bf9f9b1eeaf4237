package app.shop.ui

import android.content.Context
import android.view.View
import ir.mimelin.android.data.model.api.transaction.Transaction

/** The recent transactions list of the payment screens (see [Context.create]). */
object TransactionListFactory {
    @JvmStatic
    fun create(
        context: Context,
        clickListener: (View, Transaction) -> Unit,
        showMoreClickListener: () -> Unit,
    ): TransactionListView = context.create(clickListener, showMoreClickListener)
}
