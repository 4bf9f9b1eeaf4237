package app.shop.flow

import androidx.paging.PagingData
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import mo.f_2
import no.i0_2
import shop.dto.ShopSortConfigResponse
import state.BackPressHandler
import state.BaseStateView
import user.User

/**
 * Settings and product are nullable, so observers must cope with a missing user or product.
 */
interface ShopStateSource : BaseStateView<BackPressHandler> {
    val store: i0_2<Store>
    val categories: i0_2<List<ShopSortConfigResponse.SortKey>>
    val settings: i0_2<User?>
    fun observeActions(): f_2<ShopAction>
    val pagedData: i0_2<PagingData<ShopItem>>
    val product: i0_2<Product?>
}
