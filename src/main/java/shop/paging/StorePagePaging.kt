/*
 * Feeds a Paging 3 list for one store screen through a chain of integer keys. The first load shows
 * four loading placeholders. Key -1 fetches the store, publishes it to the shared state flow and
 * gathers banner, store card and the first product page into a buffer without emitting rows. Key 0
 * writes that buffer into the adapter's first four rows in place and emits any remainder. Keys
 * from 1 request further product pages. Key 0 relies on -1 having filled the buffer and on the
 * adapter already holding the placeholder rows.
 */
package shop.paging

import analytics.ShopAnalytics
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import app.shop.adapter.ShopListItem
import app.shop.adapter.ShopPagingData
import app.shop.adapter.ShopProductsPagingAdapter
import ir.mimelin.android.R.drawable
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.flow.MutableStateFlow
import ui.payment.PaymentView

class StorePagePaging(
    private val dataManager: DataManager,
    private val view: PaymentView?,
    private val storeId: String,
    private val mAdapter: ShopProductsPagingAdapter,
    private val storeStateFlow: MutableStateFlow<Store>,
) : PagingSource<Int, ShopPagingData>() {

    /**
     * Filled during key -1 and read at key 0. Nothing in this class clears it, so each key -1 load
     * appends to what is already there.
     */
    private val firstLoadedItems = arrayListOf<ShopPagingData>()

    /**
     * Banner, store card and two product rows. Key 0 later overwrites these same four adapter
     * positions, which is why 4 is the split point there.
     */
    private val placeholders = arrayListOf(
        ShopPagingData(ShopListItem.BannerItem("")),
        ShopPagingData(ShopListItem.StoreItem(Store(isLoader = true))),
        ShopPagingData(ShopListItem.ProductItem(Product(isLoading = true))),
        ShopPagingData(ShopListItem.ProductItem(Product(isLoading = true)))
    )

    companion object {}

    /**
     * Takes the page nearest the anchor and uses prevKey + 1, or else nextKey - 1. The -1 page
     * (prevKey -2) gives -1, and the placeholder page (prevKey null, nextKey -1) gives -2.
     */
    override fun getRefreshKey(state: PagingState<Int, ShopPagingData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    /*** Make Fetch Network Call ***/
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopPagingData> {
        // Keys: -2 placeholders, -1 store and first products, 0 cached first items, then product pages.
        val pageSize = params.loadSize
        // A null key on the initial load starts the chain at the placeholder step.
        val nextPage = params.key ?: -2
        when (nextPage) {
            -2 -> {
                // No network call is made here. nextKey -1 makes the following append fetch the
                // store.
                return LoadResult.Page(
                    data = placeholders,
                    prevKey = null,
                    nextKey = -1
                )
            }

            -1 -> {
                /** Loading store detail and first products **/
                when (val apiService = safeApiCall(view = view, showLoading = false) {
                    // The product request below uses the returned shopId when present and falls
                    // back to storeId otherwise.
                    dataManager.fetchMoreInfo(
                        type = IdType.Shop.name, id = storeId
                    )
                }) {
                    is ApiResult.SuccessResult -> {
                        val store = apiService.data?.data?.store
                        // A default Store is emitted when the response has none, so collectors get
                        // a value after every successful call.
                        storeStateFlow.emit(store ?: Store())
                        store?.banner?.let {
                            firstLoadedItems.add(
                                ShopPagingData(ShopListItem.BannerItem(it))
                            )
                        }
                        store?.let {
                            firstLoadedItems.add(
                                ShopPagingData(ShopListItem.StoreItem(it))
                            )
                        }
                        // If this call fails but store rows were buffered, the chain still moves
                        // on to key 0. An error is returned only when the buffer is empty.
                        when (val apiServiceProducts = safeApiCall(view = view, showLoading = false) {
                            dataManager.getProducts(
                                ProductsRequest(IdType.Shop, store?.shopId ?: storeId, page = 0, size = pageSize).mapData
                            )
                        }) {
                            is ApiResult.SuccessResult -> {
                                // Missing response data becomes an empty list rather than an
                                // error.
                                val results = apiServiceProducts.data?.data
                                    ?.map { ShopPagingData(ShopListItem.ProductItem(it)) }
                                    .orEmpty()
                                firstLoadedItems.addAll(results)
                                // After this step the buffer holds at least one item on success,
                                // so the returned nextKey is 0.
                                if (results.isEmpty()) {
                                    firstLoadedItems.add(
                                        ShopPagingData(ShopListItem.IconItem(drawable.ic_broken_bag))
                                    )
                                }
                                // Emits nothing itself. The buffered rows reach the screen through
                                // key 0.
                                return LoadResult.Page(
                                    data = emptyList(),
                                    prevKey = -2,
                                    nextKey = if (firstLoadedItems.isNotEmpty()) 0 else -1
                                )
                            }

                            else ->
                                return if (firstLoadedItems.isNotEmpty()) LoadResult.Page(
                                    data = emptyList(),
                                    prevKey = -2,
                                    nextKey = 0
                                ) else LoadResult.Error(Throwable("error"))
                        }
                    }
                    else -> {
                        // A failed store call ends this load with an error, and no products are
                        // requested.
                        return LoadResult.Error(Throwable("error"))
                    }
                }
            }

            0 -> {
                // Up to four buffered items fit into the placeholder rows. For example, banner,
                // store and icon (3 items) fill rows 0 to 2. The range below is then 3..3, so row
                // 3 becomes EmptyItem. With exactly 4 items the range 4..3 is empty.
                if (firstLoadedItems.size <= 4) {
                    firstLoadedItems.forEachIndexed { index, item ->
                        mAdapter.getItemAt(index)?.let {
                            // Changes the model of the existing row, and notifyItemChanged makes
                            // it rebind without inserting rows. When getItemAt returns null the
                            // assignment is skipped, but the notify still runs.
                            it.itemModels = item.itemModels
                        }
                        mAdapter.notifyItemChanged(index)
                    }
                    (firstLoadedItems.lastIndex + 1..3).forEach { index ->
                        mAdapter.getItemAt(index)?.let {
                            it.itemModels = ShopListItem.EmptyItem
                        }
                        mAdapter.notifyItemChanged(index)
                    }
                    return LoadResult.Page(
                        data = emptyList(),
                        prevKey = -1,
                        nextKey = 1
                    )
                } else {
                    // With more than four items, the first four replace the placeholders and the
                    // rest are appended. For example, banner, store and 10 products make 12 items:
                    // 4 are replaced and 8 are appended.
                    firstLoadedItems.subList(0, 4).forEachIndexed { index, item ->
                        mAdapter.getItemAt(index)?.let {
                            it.itemModels = item.itemModels
                        }
                        mAdapter.notifyItemChanged(index)
                    }
                    return LoadResult.Page(
                        data = firstLoadedItems.subList(4, firstLoadedItems.size),
                        prevKey = -1,
                        nextKey = 1
                    )
                }
            }
        }

        // Page 0 was already fetched at key -1, so this requests pages from 1 upward. It uses
        // storeId, not the store's shopId.
        return when (val apiService = safeApiCall(view = view, showLoading = false) {
            dataManager.getProducts(
                ProductsRequest(
                    type = IdType.Shop,
                    param = storeId,
                    page = nextPage,
                    size = pageSize,
                ).mapData
            )
        }) {
            is ApiResult.SuccessResult -> {
                val results = apiService.data?.data
                    ?.map { ShopPagingData(ShopListItem.ProductItem(it)) }
                    .orEmpty()

                // Only a full page suggests more may follow. With pageSize 20, 20 results give
                // nextPage + 1, while 7 results end paging.
                val nextKey =
                    if (results.isNotEmpty() && results.size == pageSize)
                        (nextPage + 1)
                    else {
                        // Fires once the last page is reached, using whatever store the flow
                        // currently holds.
                        ShopAnalytics.instance.trackViewAllStoreProducts(storeStateFlow.value)
                        null
                    }
                // prevKey is nextPage - 1, so page 1 points back to 0 and page 3 to 2.
                LoadResult.Page(data = results, prevKey = if (nextPage == 0) null else nextPage - 1, nextKey = nextKey)
            }

            else -> LoadResult.Error(Throwable("error"))
        }
    }
}
