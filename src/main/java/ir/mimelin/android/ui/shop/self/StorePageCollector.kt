/*
 * Used as the collectLatest action in StorePageInfoLoader, it emits each store-page PagingData
 * into the model's storePagingFlowOf() flow.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData

internal class StorePageCollector(private val model: ShopViewModel) :
    suspend (PagingData<app.shop.adapter.ShopPagingData>) -> Unit {
    override suspend fun invoke(p1: PagingData<app.shop.adapter.ShopPagingData>) {
        model.storePagingFlowOf().emit(p1)
    }
}
