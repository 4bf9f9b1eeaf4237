/*
 * Row kinds for the batch payment list; viewType 0 marks a bill, 1 marks the footer.
 */
package app.bills

import app.bill.BillsBatchPayment

sealed class BatchItem(val viewType: Int) {
    class BillItem(val data: BillsBatchPayment.BillsBatchPaymentItem) : BatchItem(0) {
        companion object
    }

    class FooterItem : BatchItem(1) {
        companion object
    }
}
