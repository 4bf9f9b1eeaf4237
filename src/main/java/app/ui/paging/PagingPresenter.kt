/*
 * Adds to ShopStateSource a stream of paged shop items and a call that loads a page from a
 * request.
 */
package app.ui.paging

import androidx.paging.PagingData
import app.shop.adapter.ShopPagingData
import app.shop.flow.ShopStateSource
import kotlinx.coroutines.flow.StateFlow
import shop.dto.DeleteShopCartRequest

interface PagingPresenter : ShopStateSource {
    val pagingItems: StateFlow<PagingData<ShopPagingData>>
    fun loadPage(request: DeleteShopCartRequest)
}
