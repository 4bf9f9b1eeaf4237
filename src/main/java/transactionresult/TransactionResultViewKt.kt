package transactionresult

import android.content.ClipData
import android.content.ClipboardManager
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

/**
 * The result screen as the result activity builds it, with its handlers named by what the user
 * does: support and home (close), the receipt's share ([onItemClick]), the first action (repeat,
 * or back for shop and insurance), the second (download the receipt or ticket) and the third (an
 * inquiry's result). A copied detail row goes to the clipboard. The screen itself reports no
 * errors, so [onError] is only kept for the caller's contract.
 */
@Suppress("UNUSED_PARAMETER")
@JvmName("resultViewFor")
fun createTransactionResultView(
    context: Context,
    onSupportClick: () -> Unit,
    onHomeClick: () -> Unit,
    onItemClick: (Transaction) -> Unit,
    onSecondActionClick: (Transaction) -> Unit,
    onFirstActionClick: (Transaction) -> Unit,
    onThirdActionClick: (Transaction) -> Unit,
    onError: (String) -> Unit,
): TransactionResultView = context.createTransactionResultView(
    supportListener = onSupportClick,
    closeListener = onHomeClick,
    shareReceiptListener = onItemClick,
    downloadListener = onSecondActionClick,
    repeatTransactionListener = onFirstActionClick,
    showInquiryResult = onThirdActionClick,
    copyListener = { text ->
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText(text, text))
    },
)
