/*
 * Wraps a flow of ShopPagingData pages so that collecting it routes each page through
 * StorePageMappingCollector, which drops EmptyItem entries before passing pages on.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import app.shop.adapter.ShopPagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StorePageFlowWrapper(private val flow: Flow<PagingData<ShopPagingData>>) : Flow<PagingData<ShopPagingData>> {
  override suspend fun collect(collector: FlowCollector<PagingData<ShopPagingData>>) {
    flow.collect(StorePageMappingCollector(collector))
  }
}
