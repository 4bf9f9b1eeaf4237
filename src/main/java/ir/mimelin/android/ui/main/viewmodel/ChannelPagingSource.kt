package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.channel.ChannelsRequest
import app.datamanager.DataManager
import app.ui.main.ShopView
import channel.ChannelItem

/**
 * Pages of the Messages tab's channel list (POST services/channels), numbered from 1, each of
 * [PAGE_SIZE] channels (the pager's first load asks for more rows than the later ones, so its
 * load size can't number the pages). A short page is the last one. A failed load is shown on
 * [view] and ends in a load error.
 */
class ChannelPagingSource(
    private val dataManager: DataManager,
    private val view: ShopView?,
) : PagingSource<Int, ChannelItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChannelItem> {
        val page = params.key ?: 1
        return try {
            val channels = dataManager.getChannels(ChannelsRequest(page, PAGE_SIZE)).data?.items.orEmpty()
            LoadResult.Page(
                data = channels,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (channels.size < PAGE_SIZE) null else page + 1,
            )
        } catch (e: Exception) {
            view?.showServerError(e.message, null)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ChannelItem>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
