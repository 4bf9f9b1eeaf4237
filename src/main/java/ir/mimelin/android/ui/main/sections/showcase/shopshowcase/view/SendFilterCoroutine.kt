package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import app.shop.flow.ShopAction

/**
 * Suspends until the channel accepts the action; isIncremented is sent as isOpenFilterDialog.
 */
suspend fun ShopShowcaseFragment.sendFilterCoroutine(productId: String, isIncremented: Boolean) {
    viewModel.eventChannel.send(
        ShopAction.IncrementAction(
            productId = productId,
            isOpenFilterDialog = isIncremented
        )
    )
}
