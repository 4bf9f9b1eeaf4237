package billing

import android.content.Context
import app.shop.ui.BillsSummaryView
import app.shop.ui.createBillsSummaryView as billsSummaryView

/** The cart's summary bar with its pay button ([app.shop.ui.CartSummaryView]). */
fun Context.createBillsSummaryView(): BillsSummaryView = billsSummaryView()
