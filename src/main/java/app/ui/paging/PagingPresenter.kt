package app.ui.paging

import androidx.paging.PagingData
import app.shop.adapter.ShopPagingData
import app.shop.flow.ShopStateSource
import no.i0_2
import shop.dto.DeleteShopCartRequest

/**
 * pagingItems holds the paged data, and loadPage starts loading for the given request.
 */
interface PagingPresenter : ShopStateSource {
    val pagingItems: i0_2<PagingData<ShopPagingData>>
    fun loadPage(request: DeleteShopCartRequest)
}
