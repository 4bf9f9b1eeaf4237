/*
 * Asks the shop view model to load a product by sending its id as a ProductAction.
 */
package ir.mimelin.android.ui.shop.self

import app.shop.flow.ShopAction
import ir.mimelin.android.data.model.api.shop.Product

suspend fun sendProductIdCoroutine(activity: ShopActivity, product: Any) {
    // A non-Product argument makes the cast throw before anything is sent.
    activity.viewModel.actions.send(ShopAction.ProductAction(productId = (product as Product).id))
}
