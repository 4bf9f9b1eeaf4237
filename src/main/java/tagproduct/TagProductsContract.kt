package tagproduct

import androidx.paging.PagingData
import api.showcase.ShowcaseResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.flow.StateFlow
import shop.dto.ShopSortConfigResponse
import shopmodel.SubCategory

/** The shop showcase, the products of a tag or category, and their filters. */
interface TagProductsContract {
    val tagProducts: StateFlow<PagingData<TagProduct>>
    val showCase: StateFlow<List<ShowcaseResponse.Data.Page>?>
    val categoryProducts: StateFlow<PagingData<Product>>
    val categories: StateFlow<List<ValueName>>
    val subCategories: StateFlow<List<SubCategory>?>

    /** The subcategory chosen in the category screen; null for the whole category. */
    val subCategoryState: StateFlow<SubCategory?>
    val sortKeys: StateFlow<List<ShopSortConfigResponse.SortKey>?>

    /** Clears the showcase; it loads again on the next RefreshShopShowCase intent. */
    fun refreshShowCase()
}
