/*
 * Creates an InquiryView on this Context and returns it typed as InquiryContract, so callers reach
 * only the contract's methods and root.
 */
package app.inquiry.ui

import android.content.Context
import app.inquiry.InquiryAdapter.InquiryItem

fun Context.createInquiryView(
    onShowDetailsListener: (InquiryItem.TransactionItem, String) -> Unit,
    refreshListener: () -> Unit,
    detailsClickListener: ((String) -> Unit)?,
): InquiryContract {
    return InquiryView(
        ctx = this,
        showDetailsListener = onShowDetailsListener,
        refreshListener = refreshListener,
        detailsClickListener = detailsClickListener
    )
}
