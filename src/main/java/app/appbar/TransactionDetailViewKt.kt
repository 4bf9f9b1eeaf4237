/*
 * Builds a TransactionDetailViewImpl from the receiver's ctx, typed as the interface.
 */
package app.appbar

fun oq.a_2.createTransactionDetailView(): TransactionDetailView {
    return TransactionDetailViewImpl(ctx)
}
