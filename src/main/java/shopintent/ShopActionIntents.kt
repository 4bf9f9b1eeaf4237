package shopintent

import app.shop.flow.ShopAction
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product

/**
 * The intent each screen action asks of the shop view model, as the shop screens send them;
 * null for actions it does not handle (e.g. searches, which the search screen's own view model
 * runs).
 */
fun ShopAction.toShopIntent(): ShopIntent? = when (this) {
    is ShopAction.ProductAction -> ShopIntent.ShowProduct(product, productId)
    is ShopAction.ProductSelectedAction -> ShopIntent.UpdateProduct(product)
    is ShopAction.StoreSelectedAction -> ShopIntent.SetStore(store)
    is ShopAction.StoreAdapterAction -> ShopIntent.GetStorePageInfo(storeId, mAdapter)
    // The special fields screen sends a cart line's filled fields with its product id only.
    is ShopAction.AddToCartAction -> (product ?: specialFields?.let { Product(id = productId.orEmpty()) })?.let {
        specialFields?.let { fields -> it.specialFields = fields }
        // colorId is the chosen colour (cart line) of the product.
        ShopIntent.AddToCart(
            it, inIncrement, colorId.orEmpty(), ArrayList(), productType ?: it.productType.orEmpty(),
            it.relatedStore?.firstOrNull()?.shopId.orEmpty(),
        )
    } ?: productId?.let { ShopIntent.AddToCartById(it, inIncrement) }
    is ShopAction.IncrementAction -> ShopIntent.AddToCartById(productId, isIncremented)
    is ShopAction.FileUploadAction -> ShopIntent.UploadFile(productId, file, type, fileKey)
    is ShopAction.SubCategorySelectedAction -> ShopIntent.SetSubCategory(subCategory)
    is ShopAction.CategoryOpenAction -> ShopIntent.GetStoreAndSubCategoryList(categoryId)
    is ShopAction.CategoryFilterAction ->
        ShopIntent.GetSelectedCategoryProducts(categoryId, idType, sort.orEmpty(), "")
    is ShopAction.FilterAction ->
        ShopIntent.GetShopProductByTag("", tag, componentType, "", idType ?: IdType.Category, sort.orEmpty())
    is ShopAction.ExtraInfoAction -> ShopIntent.PostExtraInfo(extraInfoRequest)
    // The cart screen and the shop tabs reset to the server's cart.
    ShopAction.ResetAction -> ShopIntent.GetCarts
    // Sent by the product page's wishlist button.
    ShopAction.RefreshAction -> ShopIntent.AddProductToWishList
    // Sent when the category screen is set up, which then needs its sort options.
    ShopAction.RetryAction -> ShopIntent.GetSortKeyList
    // Sent when the shop profile opens, which shows the user.
    ShopAction.CheckoutAction -> ShopIntent.GetUserInfo
    else -> null
}
