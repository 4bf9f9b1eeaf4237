/*
 * Search screen contract that exposes the query text, paged shop items and a list of value names
 * as observable state.
 */
package app.ui.state

import androidx.paging.PagingData
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import kotlinx.coroutines.flow.StateFlow

interface SearchScreenState : ScreenState {
    val query: StateFlow<String>
    val pagingData: StateFlow<PagingData<ShopItem>>
    val valueNames: StateFlow<List<ValueName>>
}
