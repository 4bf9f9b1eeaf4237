/*
 * Loads one category's products page by page for the Paging library. Each load turns a page key
 * into a ProductsRequest, runs it through safeApiCall, and maps every ApiResult case to a
 * LoadResult. Pages are numbered from 0 and hold 10 products each.
 */
package app.category.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import shop.dto.ProductCategory
import ui.payment.PaymentView

class CategoryPagingSource(
    private val dataManager: DataManager,
    private val categoryId: String,
    private val sort: String?,
    private val idType: IdType,
    private val mView: PaymentView?,
    private val productType: ProductCategory,
) : PagingSource<Int, Product>() {

    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        // Both branches yield the key of the page closest to the anchor. For a page loaded with
        // key 3, prevKey 2 plus 1 gives 3, or nextKey 4 minus 1 gives 3.
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        // The initial load has no key, so it starts at page 0.
        val page = params.key ?: FIRST_PAGE_INDEX

        //Call the API to make network request
        return when (val result = safeApiCall(view = mView) {
            dataManager.getProducts(
                ProductsRequest(
                    idType,
                    categoryId,
                    page,
                    PAGE_SIZE,
                    productType.type,
                    sort
                ).mapData
            )
        }) {

            is ApiResult.Success -> {
                val data = result.data?.data
                if (data != null) {
                    LoadResult.Page(
                        data,
                        prevKey = if (page > FIRST_PAGE_INDEX) params.key?.minus(1) else null,
                        nextKey = if (data.size == PAGE_SIZE) page + 1 else null
                    )
                } else {
                    // A success with no product list is still reported as a load error.
                    LoadResult.Error(Throwable("server error"))
                }
            }

            is ApiResult.Message -> {
                LoadResult.Error(Throwable(result.message))
            }

            is ApiResult.Error -> {
                LoadResult.Error(Throwable(result.error?.message))
            }

            is ApiResult.Empty -> {
                // An empty result is also an error, with no message.
                LoadResult.Error(Throwable())
            }
        }
    }

    companion object {
        private const val FIRST_PAGE_INDEX = 0
        private const val PAGE_SIZE = 10
    }
}
