package app.shop.ui

/** The bills summary bar with its submit button: [CartSummaryView]. */
typealias BillsSummaryViewImpl = CartSummaryView
