package search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import app.datamanager.DataManager
import network.safeApiCall
import ui.payment.PaymentView

/**
 * Search results for [query] (shop/search), page by page from page 1: the first page starts with
 * the matching stores and categories, every page has its products. A non-empty [shopId] searches
 * inside that store only; [productType] narrows to shop, charity or brand items.
 */
class SearchPagingSource(
    private val dataManager: DataManager,
    private val view: PaymentView?,
    private val query: String,
    private val shopId: String,
    private val productType: String? = null,
) : PagingSource<Int, SearchResult>() {

    override fun getRefreshKey(state: PagingState<Int, SearchResult>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResult> {
        val page = params.key ?: 1
        val request = hashMapOf("q" to query, "page" to page.toString(), "pageSize" to params.loadSize.toString())
        if (shopId.isNotEmpty()) request["shopId"] = shopId
        productType?.let { request["productType"] = it }
        val result = safeApiCall(view = view, showLoading = false) { dataManager.searchShop(request) }
        val data = (if (result is ApiResult.Success) result.data else null)?.data
            ?: return LoadResult.Error(IllegalStateException("search \"$query\" failed"))
        val rows = ArrayList<SearchResult>()
        if (page == 1) {
            data.stores?.takeIf { it.isNotEmpty() }?.let { rows.add(SearchResult.StoresRow(it)) }
            data.categories?.forEach { rows.add(SearchResult.CategoryRow(it)) }
        }
        val products = data.products.orEmpty()
        products.forEach { rows.add(SearchResult.ProductRow(it)) }
        return LoadResult.Page(
            data = rows,
            prevKey = if (page == 1) null else page - 1,
            nextKey = if (products.size < params.loadSize) null else page + 1,
        )
    }
}
