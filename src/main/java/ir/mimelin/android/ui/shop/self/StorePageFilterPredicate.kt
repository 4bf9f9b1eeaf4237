package ir.mimelin.android.ui.shop.self

// Keeps only items that are not empty placeholders.
internal class StorePageFilterPredicate : suspend (app.shop.adapter.ShopPagingData) -> kotlin.Boolean {
  /**
   * Checks the item model's runtime type; every other ShopListItem subtype passes.
   */
  override suspend fun invoke(p1: app.shop.adapter.ShopPagingData): kotlin.Boolean =
      p1.itemModels !is app.shop.adapter.ShopListItem.EmptyItem
}
