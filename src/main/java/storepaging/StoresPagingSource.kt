package storepaging

import adapters.StoresAdapter
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import app.datamanager.DataManager
import ir.mimelin.android.data.model.api.shop.Store
import network.safeApiCall
import ui.payment.PaymentView

/**
 * The stores of the shop, page by page from page 1 (shop/stores). The list ends with the first
 * short or failed page. [adapter] is the list the pages go to.
 */
class StoresPagingSource(
    private val dataManager: DataManager,
    private val view: PaymentView?,
    val adapter: StoresAdapter,
) : PagingSource<Int, Store>() {

    override fun getRefreshKey(state: PagingState<Int, Store>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Store> {
        val page = params.key ?: 1
        val result = safeApiCall(view = view, showLoading = false) { dataManager.getStores(page, params.loadSize) }
        val items = (if (result is ApiResult.Success) result.data else null)?.data ?: emptyList()
        return LoadResult.Page(
            data = items,
            prevKey = if (page == 1) null else page - 1,
            nextKey = if (items.size < params.loadSize) null else page + 1,
        )
    }
}
