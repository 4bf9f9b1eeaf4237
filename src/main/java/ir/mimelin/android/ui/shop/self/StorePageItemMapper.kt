/*
 * Identity mapper that returns each ShopPagingData unchanged, used by StorePageMappingCollector's
 * map step.
 */
package ir.mimelin.android.ui.shop.self

internal class StorePageItemMapper : suspend (app.shop.adapter.ShopPagingData) -> app.shop.adapter.ShopPagingData {
  override suspend fun invoke(p1: app.shop.adapter.ShopPagingData): app.shop.adapter.ShopPagingData = p1
}
