/*
 * Watches the view model's product stream and swaps the current screen for the sub-product page
 * when the awaited product arrives.
 */
package ir.mimelin.android.ui.shop.self

import androidx.core.os.bundleOf
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

// Reopens the product page once the view model holds the given product, then stops observing.
suspend fun observeProductCoroutine(scope: CoroutineScope, activity: ShopActivity, product: Any) {
    activity.viewModel.product.collectLatest {
        // product must be a Product or the cast throws; emissions with other ids are skipped.
        if (it.id == (product as Product).id) {
            // Popping first replaces the current entry instead of stacking a second page.
            activity.navController.popBackStack()
            activity.navController.navigate(R.id.nav_item_sub_product, bundleOf("isFromStore" to false, "product" to it, "productId" to null, "colorId" to activity.intent.getStringExtra("colorId")))
            // Cancelling the caller's scope ends the collection, so later emissions cannot
            // navigate again.
            scope.cancel()
        }
    }
}
