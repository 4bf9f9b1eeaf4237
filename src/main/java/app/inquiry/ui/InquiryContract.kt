/*
 * Defines what callers can do with the screen: show filtered inquiries and toggle loading.
 */
package app.inquiry.ui

import app.inquiry.InquiryAdapter.InquiryItem
import splitties.views.dsl.core.Ui

interface InquiryContract: Ui {
    fun showInquiries(list: List<InquiryItem.TransactionItem>, filterType: String)
    fun hideLoading()
    fun showLoading()
}
