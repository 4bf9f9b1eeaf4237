package categoryproduct

import androidx.paging.PagingSource
import app.category.paging.CategoryPagingSource
import app.datamanager.DataManager
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.ProductCategory
import shopmodel.SortType
import ui.payment.PaymentView

/**
 * The products of a category or subcategory ([categoryIds] tells which [id] is), in [orderBy]
 * order ("" for the server's default): a [CategoryPagingSource] of the shop. The product list
 * has no text filter, so [query] is not sent.
 */
@Suppress("UNUSED_PARAMETER")
fun CategoryProductsPagingSource(
    dataManager: DataManager,
    id: String,
    query: String,
    categoryIds: IdType,
    view: PaymentView?,
    orderBy: SortType,
): PagingSource<Int, Product> =
    CategoryPagingSource(dataManager, id, orderBy.ifEmpty { null }, categoryIds, view, ProductCategory.SHOP)
