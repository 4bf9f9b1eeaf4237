package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import app.shop.flow.ShopAction

/**
 * Suspends until the shop view model's action channel accepts the cart change (add or remove).
 */
suspend fun ShopShowcaseFragment.sendFilterCoroutine(productId: String, isIncremented: Boolean) {
    viewModel.actions.send(
        ShopAction.IncrementAction(
            productId = productId,
            isIncremented = isIncremented
        )
    )
}
