package ir.mimelin.android.ui.evrato.charities.institutes.showcase

import app.showcase.ShowcaseAdapter
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import shop.dto.Category
import shop.dto.ProductCategory

/**
 * The showcase adapter under the argument names the charity showcase passes: a section's button
 * ([buttonClick]), an element, a product, "more", a store, and the product notification
 * subscribe / unsubscribe buttons.
 */
@Suppress("FunctionName")
fun ShowcaseAdapter(
    productType: ProductCategory,
    buttonClick: (Category) -> Unit,
    click: (Element) -> Unit,
    onProductClick: (Product) -> Unit,
    onMoreClick: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
    onStoreClick: (Store) -> Unit,
    onNotificationSubscribeClick: (productId: String, add: Boolean) -> Unit,
    onNotificationUnsubscribeClick: () -> Unit,
): ShowcaseAdapter = ShowcaseAdapter(
    productType, buttonClick, click, onProductClick, onMoreClick, onStoreClick,
    onNotificationSubscribeClick, onNotificationUnsubscribeClick,
)
