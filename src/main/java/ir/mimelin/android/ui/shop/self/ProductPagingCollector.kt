/*
 * Collector that forwards each PagingData of Product to the model's productsPagingFlowOf() flow,
 * suspending until that emit completes.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import ir.mimelin.android.data.model.api.shop.Product

internal class ProductPagingCollector(private val model: ShopViewModel) :
    suspend (PagingData<Product>) -> Unit {
    override suspend fun invoke(p1: PagingData<Product>) {
        model.productsPagingFlowOf().emit(p1)
    }
}
