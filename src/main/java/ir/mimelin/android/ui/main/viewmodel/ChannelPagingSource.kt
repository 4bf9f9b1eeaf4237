package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.channel.ChannelsRequest
import app.datamanager.DataManager
import app.ui.main.ShopView
import channel.ChannelItem

/**
 * Pages of the Messages tab's channel list (POST services/channels), numbered from 1. A short
 * page is the last one. A failed load is shown on [view] and ends in a load error.
 */
class ChannelPagingSource(
    private val dataManager: DataManager,
    private val view: ShopView?,
) : PagingSource<Int, ChannelItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChannelItem> {
        val page = params.key ?: 1
        return try {
            val channels = dataManager.getChannels(ChannelsRequest(page, params.loadSize)).data?.items.orEmpty()
            LoadResult.Page(
                data = channels,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (channels.size < params.loadSize) null else page + 1,
            )
        } catch (e: Exception) {
            view?.showServerError(e.message, null)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ChannelItem>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }
}
