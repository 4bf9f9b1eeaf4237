/*
 * Intercepts each emitted page, removes items whose itemModels is an EmptyItem, applies
 * StorePageItemMapper, and forwards the result downstream. The filter runs before the map, so the
 * mapper never sees removed items.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.shop.adapter.ShopPagingData
import kotlinx.coroutines.flow.FlowCollector

internal class StorePageMappingCollector(private val collector: FlowCollector<PagingData<ShopPagingData>>) :
    FlowCollector<PagingData<ShopPagingData>> {
    override suspend fun emit(value: PagingData<ShopPagingData>) {
        val filtered = value.filter<ShopPagingData>(StorePageFilterPredicate())
        val mapped = filtered.map<ShopPagingData, ShopPagingData>(StorePageItemMapper())
        collector.emit(mapped)
    }
}
