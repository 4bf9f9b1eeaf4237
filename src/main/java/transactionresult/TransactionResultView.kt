/*
 * The contract callers use to fill the result screen, with rows and transaction set through
 * separate calls.
 */
package transactionresult

import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import oq.a_2

interface TransactionResultView : a_2 {
    fun setRows(data: List<BottomSheetRowDataModel>)

    fun setTransaction(transaction: Transaction)
}
