package storecontract

import android.os.Parcelable
import androidx.paging.PagingData
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.flow.StateFlow
import storepage.StorePageItem

/** The store list and the store page. */
interface StoreContract {
    /** Scroll state of the store list, kept while the screen is rebuilt. */
    var storesListState: Parcelable?

    /** The store whose page is open; an empty Store until one is loaded. */
    val store: StateFlow<Store>
    val storesPaging: StateFlow<PagingData<Store>>
    val storePage: StateFlow<PagingData<StorePageItem>>

    fun saveListState(state: Parcelable?)

    /** Loads the store list again, once it has been requested. */
    fun refreshStoresList()
}
