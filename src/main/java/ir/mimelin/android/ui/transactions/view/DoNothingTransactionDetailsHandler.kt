/*
 * Click handler for transaction details that takes a nullable transaction and ignores it.
 */
package ir.mimelin.android.ui.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction

val DoNothingTransactionDetailsHandler: (Transaction?) -> Unit = {}
