/*
 * Closed set of actions a shop screen sends over the ShopAction channel that ShopStateSource hands
 * out. Actions without data are objects, so each is one shared instance, while those carrying ids,
 * products, files or filter settings are classes created for each event. Because the interface is
 * sealed, a when over ShopAction can be exhaustive without an else branch.
 */
package app.shop.flow

import app.shop.adapter.ShopProductsPagingAdapter
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import java.io.File
import request.ExtraInfoRequest
import progress.ProgressState
import shop.dto.ProductCategory
import shop.dto.ProductSubcategory

sealed interface ShopAction {
    class ProductSelectedAction(val product: Product?) : ShopAction

    class StoreSelectedAction(val store: Store?) : ShopAction

    class TagAction(val tagId: String?, val productType: String) : ShopAction

    class CategoryAction(val categoryId: String) : ShopAction

    class CategoryOpenAction(val categoryId: String) : ShopAction

    class SubCategoryAction(val subCategoryId: String) : ShopAction

    class StoreAdapterAction(val storeId: String, val mAdapter: ShopProductsPagingAdapter) :
        ShopAction

    class FileUploadAction(
        val productId: String,
        val file: File,
        val type: String,
        val fileKey: String
    ) : ShopAction

    class SearchAction(val query: String, val productType: String?) : ShopAction

    object RefreshAction : ShopAction

    object ClearAction : ShopAction

    object BackAction : ShopAction

    class IncrementAction
    /**
     * @param productId id of the selected product
     * @param isIncremented add or remove
     * @param colorId color of the product, if any
     */(val productId: String, val isIncremented: Boolean, val colorId: String? = null) :
        ShopAction

    object ScrollTopAction : ShopAction

    class ProductAction(val productId: String? = null, val product: Product? = null) : ShopAction

    /**
     * idType and sort are var, so they can be changed on the same instance after it has been
     * built.
     */
    class FilterAction(
        val tag: String,
        val componentType: String,
        val productType: String,
        val categoryId: String?,
        var idType: IdType?,
        var sort: String?
    ) : ShopAction

    object ResetAction : ShopAction

    object RetryAction : ShopAction

    object LoadMoreAction : ShopAction

    object ShareAction : ShopAction

    object OpenMapAction : ShopAction

    class ExtraInfoAction(val extraInfoRequest: ExtraInfoRequest) : ShopAction

    /**
     * Unlike the other data-free actions this is a class, with a mutable state that starts as null
     * and can only be set after construction.
     */
    class ProgressAction : ShopAction {
        var state: ProgressState? = null
    }

    class SubCategorySelectedAction(val subCategory: ProductSubcategory?) : ShopAction

    object CheckoutAction : ShopAction

    /**
     * Unlike FilterAction, idType is required here and productType is a ProductCategory rather
     * than a string.
     */
    class CategoryFilterAction(
        val categoryId: String,
        val idType: IdType,
        val productType: ProductCategory,
        val sort: String?
    ) : ShopAction

    /**
     * productId has no default but comes after parameters that do, so any call that leaves out
     * colorId, specialFields or productType must pass productId by name.
     */
    class AddToCartAction(
        val product: Product?,
        val inIncrement: Boolean,
        val colorId: String? = null,
        val specialFields: java.util.ArrayList<Product.ProductField>? = null,

        val productType: String? = null,
        val productId: String?
    ) : ShopAction
}
