/*
 * Builds the bills summary view for a Context as BillsSummaryViewImpl.
 */
package app.shop.ui

import android.content.Context

fun Context.createBillsSummaryView(): BillsSummaryView = BillsSummaryViewImpl(this)
