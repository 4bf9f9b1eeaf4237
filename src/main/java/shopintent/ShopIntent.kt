/*
 * Lists every request the shop view model handles as a sealed interface, so a when over ShopIntent
 * can cover each case. ShopAction.toShopIntent builds only some of them from screen actions;
 * others, such as GetStores, SearchInShop and SetTitle, are built elsewhere.
 */
package shopintent

import adapters.StoresAdapter
import extrainfo.ExtraInfoRequest
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import shopmodel.SortType
import shopmodel.SubCategory
import storepage.StorePageType
import java.io.File

/**
 * The requests ShopViewModel handles, one at a time, from its event channel.
 */
sealed interface ShopIntent {
    /**
     * toShopIntent fills pageType with the StoreAdapterAction's mAdapter.
     */
    class GetStorePageInfo(val shopId: String, val pageType: StorePageType) : ShopIntent

    /** With both set, [product] is shown at once and then replaced by the fetch for [productId]. */
    class ShowProduct(val product: Product? = null, val productId: String? = null) : ShopIntent

    class GetStores(val adapter: StoresAdapter) : ShopIntent

    /**
     * From AddToCartAction, cartItemId is the colorId or "" and variants is an empty list. shopId
     * is the first related store's shopId, or "" when there is none.
     */
    class AddToCart(
        val product: Product?,
        val isIncrease: Boolean,
        val cartItemId: String,
        val variants: ArrayList<Product.Variant>,
        val productType: String,
        val shopId: String,
    ) : ShopIntent

    /**
     * Used when only a product id is known: from IncrementAction, or from an AddToCartAction that
     * has neither a product nor special fields.
     */
    class AddToCartById(val productId: String, val isIncrease: Boolean) : ShopIntent

    /**
     * Sent for ShopAction.ResetAction.
     */
    object GetCarts : ShopIntent

    object GetMyPurchases : ShopIntent

    /**
     * From FilterAction, shopId and query are "", categoryIds falls back to IdType.Category and
     * orderBy is the sort or "".
     */
    class GetShopProductByTag(
        val shopId: String,
        val tag: String,
        val kind: String,
        val query: String,
        val categoryIds: IdType,
        val orderBy: String,
    ) : ShopIntent

    class UpdateProduct(val product: Product?) : ShopIntent

    class SetStore(val store: Store?) : ShopIntent

    class GetCategories(val categoryId: String, val extra: String) : ShopIntent

    class SetTitle(val title: String) : ShopIntent

    /** [dialogMessage] is the product id the file belongs to, [query] the file's extension. */
    class UploadFile(val dialogMessage: String, val file: File, val query: String, val ureId: String) : ShopIntent

    /**
     * Carries no product; toShopIntent sends it for RefreshAction.
     */
    object AddProductToWishList : ShopIntent

    object CancelWishList : ShopIntent

    class GetRelatedProducts(val productId: String) : ShopIntent

    class RefreshCartInfo : ShopIntent

    object GetAllAddress : ShopIntent

    class PostExtraInfo(val request: ExtraInfoRequest) : ShopIntent

    object ClearExtraInfo : ShopIntent

    /**
     * Sent for ShopAction.RetryAction.
     */
    object GetSortKeyList : ShopIntent

    class SearchInShop(val query: String, val shopId: String) : ShopIntent

    class SetSubCategory(val subCategory: SubCategory?) : ShopIntent

    object RefreshShopShowCase : ShopIntent

    /**
     * Sent for ShopAction.CheckoutAction.
     */
    object GetUserInfo : ShopIntent

    /**
     * orderBy is a SortType string, where "" means the server's default order.
     * CategoryFilterAction sends an empty query.
     */
    class GetSelectedCategoryProducts(
        val id: String,
        val categoryIds: IdType,
        val orderBy: SortType,
        val query: String,
    ) : ShopIntent

    /**
     * Built from the categoryId of CategoryOpenAction.
     */
    class GetStoreAndSubCategoryList(val categoryId: String) : ShopIntent
}
