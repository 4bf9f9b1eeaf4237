package transactionresult

import android.content.Context
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Returns the interface type, so callers reach the screen only through setRows, setTransaction and
 * the a_2 members. The receiver Context is passed to every view.
 */
fun Context.createTransactionResultView(
    supportListener: () -> Unit,
    closeListener: () -> Unit,
    shareReceiptListener: (Transaction) -> Unit,
    downloadListener: (Transaction) -> Unit,
    repeatTransactionListener: (Transaction) -> Unit,
    showInquiryResult: (Transaction) -> Unit,
    copyListener: (String) -> Unit
): TransactionResultView {
    return TransactionResultLayout(
        ctx = this,
        supportListener = supportListener,
        closeListener = closeListener,
        shareReceiptListener = shareReceiptListener,
        downloadListener = downloadListener,
        repeatTransactionListener = repeatTransactionListener,
        showInquiryResult = showInquiryResult,
        copyListener = copyListener
    )
}
