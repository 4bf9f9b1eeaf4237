/*
 * Each invocation builds a separate MutableStateFlow whose first value is empty PagingData of
 * ShopItem.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow
import app.shop.ShopItem

internal object EmptyProductPagingFlow : Function0<MutableStateFlow<PagingData<ShopItem>>> {
    override fun invoke(): MutableStateFlow<PagingData<ShopItem>> =
        MutableStateFlow(PagingData.empty())
}
