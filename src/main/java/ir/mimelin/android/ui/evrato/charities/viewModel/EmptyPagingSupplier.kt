/*
 * Factory object that builds a new MutableStateFlow on each call, seeded with PagingData.empty(),
 * so paged shop items start with no pages.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow
import app.shop.ShopItem

object EmptyPagingSupplier : () -> MutableStateFlow<PagingData<ShopItem>> {
    override fun invoke(): MutableStateFlow<PagingData<ShopItem>> = MutableStateFlow(PagingData.empty())
}
