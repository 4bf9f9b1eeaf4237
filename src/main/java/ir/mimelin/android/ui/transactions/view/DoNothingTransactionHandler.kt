/*
 * Transaction click handler that takes a nullable transaction and does nothing with it.
 */
package ir.mimelin.android.ui.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction

val DoNothingTransactionHandler: (Transaction?) -> Unit = {}
