/*
 * Lets any Context build a BillsBatchPaymentLayout wired to a callback that receives
 * BillsBatchPaymentItem values.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.BillsBatchPaymentLayout
import app.bill.BillsBatchPayment

fun Context.createBillsBatchPaymentLayout(listener: (BillsBatchPayment.BillsBatchPaymentItem) -> Unit) = BillsBatchPaymentLayout(this, listener)
