package tagproductpaging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import app.datamanager.DataManager
import app.shop.adapter.ShopListItem
import ir.mimelin.android.data.model.api.shop.IdType
import network.safeApiCall
import store.ProductTypeHolder
import tagproduct.TagProduct
import ui.payment.PaymentView

/**
 * The products (or, for [kind] "shop", the stores) shown under a showcase tag, page by page from
 * page 0, as the store's product pages. With a [shopId] the list is narrowed to that store's
 * category; [orderBy] is the sort key ("" for the server's default). [query] and [categoryIds]
 * describe the section the list was opened from.
 */
class TagProductsPagingSource(
    private val dataManager: DataManager,
    private val view: PaymentView?,
    private val kind: String,
    private val shopId: String,
    private val tag: String,
    val query: String,
    val categoryIds: IdType,
    private val orderBy: String,
) : PagingSource<Int, TagProduct>() {

    override fun getRefreshKey(state: PagingState<Int, TagProduct>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TagProduct> {
        val page = params.key ?: 0
        val size = params.loadSize
        val productType = ProductTypeHolder.productType.type
        val sort = orderBy.ifEmpty { null }
        val items: List<TagProduct>? = if (kind == KIND_SHOP) {
            val result = safeApiCall(view = view, showLoading = false) {
                dataManager.getShopsByTag(tag, page, size, shopId.ifEmpty { null }, productType)
            }
            (if (result is ApiResult.Success) result.data else null)?.data?.map { ShopListItem.StoreItem(it) }
        } else {
            val result = safeApiCall(view = view, showLoading = false) {
                if (shopId.isEmpty()) dataManager.getProductsByTag(tag, page, size, productType, sort)
                else dataManager.getProductsByTagSorted(tag, page, size, shopId, productType, sort)
            }
            (if (result is ApiResult.Success) result.data else null)?.data?.map { ShopListItem.ProductItem(it) }
        }
        if (items == null) return LoadResult.Error(IllegalStateException("tag $tag not loaded"))
        return LoadResult.Page(
            data = items,
            prevKey = if (page == 0) null else page - 1,
            nextKey = if (items.size < size) null else page + 1,
        )
    }

    private companion object {
        const val KIND_SHOP = "shop"
    }
}
