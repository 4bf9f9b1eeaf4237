/*
 * Produces a new MutableStateFlow seeded with empty PagingData of FeedItem each time the object is
 * invoked.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow
import app.feed.FeedItem

internal object EmptyElementPagingFlow :
    Function0<MutableStateFlow<PagingData<FeedItem>>> {
    override fun invoke(): MutableStateFlow<PagingData<FeedItem>> =
        MutableStateFlow(PagingData.empty())
}
