package search

import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import shop.dto.Category

/** A row of the shop search list. */
sealed class SearchResult {
    /** The matching stores, in one horizontal row. */
    class StoresRow(val stores: List<Store>) : SearchResult()

    class CategoryRow(val category: Category) : SearchResult()

    class ProductRow(val product: Product) : SearchResult()

    /** A query searched before, offered while the search text is empty. */
    class HistoryRow(val query: String) : SearchResult()
}

/**
 * A tap in the search list, carrying what was tapped in [product]: a Product, Category, Store or
 * history query.
 */
sealed class SearchClickEvent {
    abstract val product: Any?
}

class ProductClickListener(override val product: Product) : SearchClickEvent()

class CategoryClickListener(override val product: Category) : SearchClickEvent()

class StoreClickListener(override val product: Store) : SearchClickEvent()

class SearchHistoryClickListener(override val product: String) : SearchClickEvent()
