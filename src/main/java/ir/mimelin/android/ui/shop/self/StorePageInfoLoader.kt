/*
 * Runs the store page pipeline for one query: pager flow from the model, filtering wrapper, then
 * StorePageCollector pushing the newest PagingData into the model.
 */
package ir.mimelin.android.ui.shop.self

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest

internal class StorePageInfoLoader(
  private val model: ShopViewModel,
  private val query: String,
  private val adapter: app.shop.adapter.ShopProductsPagingAdapter,
) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
  override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) {
    // Caching in viewModelScope lets later collectors reuse loaded pages instead of reloading
    // them.
    val cached = model.createShopItemPagerAction(query, adapter).flow.cachedIn(model.viewModelScope)
    StorePageFlowWrapper(cached).collectLatest(
      StorePageCollector(model),
    )
  }
}
