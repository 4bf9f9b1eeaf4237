package app.ui.state

import androidx.paging.PagingData
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import no.i0_2

/**
 * The query, paged results and value names are separate members, so each can change on its own.
 */
interface SearchScreenState : ScreenState {
    val query: i0_2<String>
    val pagingData: i0_2<PagingData<ShopItem>>
    val valueNames: i0_2<List<ValueName>>
}
