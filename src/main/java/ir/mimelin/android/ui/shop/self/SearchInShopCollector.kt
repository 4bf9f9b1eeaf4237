/*
 * Forwards each received page of search results to relatedProductsFlow by emitting it there.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import items.ShopListItem

@Suppress("FunctionName")
private suspend fun ShopViewModel.`searchInShopCollector`(it: PagingData<ShopListItem>) {
    this.relatedProductsFlow.emit(it)
}
