/*
 * Hides the payment view's progress indicator, and does nothing when paymentView() returns null.
 */
package ir.mimelin.android.ui.shop.self

private suspend fun ShopViewModel.`deleteShopCartHideProgressRetry`() {
    this.paymentView()?.hideProgress()
}
