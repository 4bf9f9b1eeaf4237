/*
 * Suspend collector forwarding every PagingData of Store it receives into the model's
 * storesPagingFlowOf() flow.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import ir.mimelin.android.data.model.api.shop.Store

internal class StoresPagingCollector(private val model: ShopViewModel) :
    suspend (PagingData<Store>) -> Unit {
    override suspend fun invoke(p1: PagingData<Store>) {
        model.storesPagingFlowOf().emit(p1)
    }
}
