package ir.mimelin.android.ui.shop.self

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.shop.flow.ShopAction
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import analytics.PriceFormatter
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import search.SearchViewModel

// The activity's coroutine blocks and listeners as classes, each handing on to the function of
// the same name in this package.

class SendProductIdCoroutine(private val activity: ShopActivity, private val product: Any) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendProductIdCoroutine(activity, product)
}

class ObserveProductCoroutine(private val activity: ShopActivity, private val product: Any) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = observeProductCoroutine(scope, activity, product)
}

/** Shows each title the view model sets in the toolbar. */
class SetToolbarTitleCoroutine(private val activity: ShopActivity) : suspend (String) -> Unit {
    override suspend fun invoke(title: String) = setToolbarTitleCoroutine(activity, title)
}

/** Shows each message for the user (e.g. a failed upload). */
class CollectPendingCoroutine(private val activity: ShopActivity) : suspend (String) -> Unit {
    override suspend fun invoke(message: String) = activity.showMessage(message)
}

/** Keeps the product page's share and wishlist buttons in step with the product shown. */
class CollectProductCoroutine(private val activity: ShopActivity) : suspend (Product) -> Unit {
    override suspend fun invoke(product: Product) {
        if (activity.navController.currentDestination?.id != R.id.shopStoreDetailFragment) return
        product.getShareText(activity.getShareBaseUrl(), activity.getShareHashtags())?.let {
            activity.setShareIcons(it, product.isFavorite, isLoading = false)
        }
    }
}

/** Keeps the store page's title and toolbar buttons in step with the store loaded. */
class CollectStoreCoroutine(private val activity: ShopActivity) : suspend (Store) -> Unit {
    override suspend fun invoke(store: Store) {
        if (activity.navController.currentDestination?.id == R.id.onlineShopStoreDetailFragment) {
            activity.setToolbarTitle(store.title)
            // The store has loaded: its share link and (when it has terms) the terms button.
            store.getShareText(activity.getShareBaseUrl(), activity.getShareHashtags())
                ?.let { activity.updateShareButton(it, store.termsOfServices.isNotEmpty()) }
        }
    }
}

/**
 * The toolbar search box's confirm: the query is kept in the history and searched by the search
 * screen's view model.
 */
class ConfirmationCallback(private val activity: ShopActivity) : (String) -> Unit {
    override fun invoke(query: String) {
        val searchViewModel = ViewModelProvider(activity)[SearchViewModel::class.java]
        val productType = activity.intent.getStringExtra("productType") ?: "shop"
        searchViewModel.submitQuery(query)
        activity.lifecycleScope.launch {
            searchViewModel.eventChannel.send(ShopAction.SearchAction(query, productType))
        }
    }
}

/** The order details toolbar's info button: the cart's items and packed price in a sheet. */
class CartInfoClickListener(private val activity: ShopActivity, private val cart: Cart) : (View) -> Unit {
    override fun invoke(view: View) {
        val sheet = PurchaseDetailBottomSheet(activity).setTitle(cart.shopTitle.orEmpty())
        cart.items?.forEach { item ->
            sheet.addRow(BottomSheetRowDataModel(title = item.productTitle.orEmpty(), value = "× ${item.quantity ?: 0}"))
        }
        cart.packPriceRial?.let { price ->
            sheet.addRow(
                BottomSheetRowDataModel(
                    title = activity.getString(R.string.summary_total_price),
                    value = "${PriceFormatter.format(price.toString())} ${activity.getString(R.string.rial)}",
                )
            )
        }
        sheet.setPayable(false).setShowSecondButton(false).show()
    }
}
