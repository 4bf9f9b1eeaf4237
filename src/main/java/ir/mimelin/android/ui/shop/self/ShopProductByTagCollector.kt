/*
 * Forwards each PagingData of ShopItem it receives into the model's feedPagingFlowOf() flow by
 * suspending on emit.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import app.shop.ShopItem

internal class ShopProductByTagCollector(private val model: ShopViewModel) :
    suspend (PagingData<ShopItem>) -> Unit {
    override suspend fun invoke(p1: PagingData<ShopItem>) {
        model.feedPagingFlowOf().emit(p1)
    }
}
