/*
 * State contract for a shop screen: it exposes the current store, sort keys, user, paged items and
 * a product that may be null as state flows, and hands out a channel of ShopAction for the
 * screen's events.
 */
package app.shop.flow

import androidx.paging.PagingData
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import shop.dto.ShopSortConfigResponse
import state.BackPressHandler
import state.BaseStateView
import user.User

interface ShopStateSource : BaseStateView<BackPressHandler> {
    val store: StateFlow<Store>
    val categories: StateFlow<List<ShopSortConfigResponse.SortKey>>
    val settings: StateFlow<User?>
    fun observeActions(): Channel<ShopAction>
    val pagedData: StateFlow<PagingData<ShopItem>>
    val product: StateFlow<Product?>
}
