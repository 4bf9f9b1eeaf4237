package ui

import android.content.Context
import app.bill.BillsBatchPayment
import app.shop.ui.createBillsBatchPaymentLayout

/** A batch payment row; [listener] (when given) receives the row's item on click. */
fun createBillsBatchPaymentLayout(
    context: Context,
    listener: ((BillsBatchPayment.BillsBatchPaymentItem) -> Unit)?,
) = context.createBillsBatchPaymentLayout { listener?.invoke(it) }
