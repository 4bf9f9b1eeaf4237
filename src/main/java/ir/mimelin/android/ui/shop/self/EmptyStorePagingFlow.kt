/*
 * Supplies a new MutableStateFlow of Store PagingData starting empty, so collectors see no stores
 * before real pages arrive.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyStorePagingFlow :
    Function0<MutableStateFlow<PagingData<Store>>> {
    override fun invoke(): MutableStateFlow<PagingData<Store>> =
        MutableStateFlow(PagingData.empty())
}
