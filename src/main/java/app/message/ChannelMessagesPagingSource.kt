/*
 * Loads channel messages for Paging, five per request, keyed by Long cursors taken from the
 * response meta. Each load picks a direction from how many loads this instance has run, the
 * channel's unread count and the previous start time. It then calls the channel endpoint, or, for
 * a channel without an id, a general message list mapped into the same response shape. Fields
 * carry cursors and the start time between loads, so results depend on the order in which Paging
 * calls load.
 */
package app.message

import analytics.Logger
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import model.ChannelInfo
import model.MessagesResponse
import model.ShareData
import ui.payment.PaymentView

class ChannelMessagesPagingSource(
    private val dataManager: DataManager,
    private val view: PaymentView,
    private val channel: ChannelInfo
) : PagingSource<Long, ShareData>() {

    /**
     * Resumes around the anchor: a page with prevKey 100 gives 101, otherwise nextKey 100 gives
     * 99.
     */
    override fun getRefreshKey(state: PagingState<Long, ShareData>): Long? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    /**
     * State shared across load calls; requestCount values 1 and 2 trigger special handling.
     */
    private var requestCount = 0
    private var nextKey: Long? = null
    private var preKey: Long? = null
    private var preFromTime: Long? = null
    private var unreadLoaded = false

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ShareData> {
        requestCount++
        val channelId=channel.channelId?:""
        val fromTime = params.key ?: channel.firstMessageTime
        // The first load reverses only when the unread count is exactly 0, so a null unreadInfo
        // gives false. With unread messages, the second load reverses when its start is not before
        // the previous one. After that, a load reverses when its start is at or before the
        // previous one: previous 500 and key 400 give true.
        val reverse = if (requestCount == 1) channel.unreadInfo?.count == 0
        else if (requestCount == 2 && (channel.unreadInfo?.count ?: 0) > 0) fromTime >= (preFromTime ?: -1L) && !unreadLoaded
        else fromTime <= (preFromTime ?: 0L)
        if (requestCount == 2 && (channel.unreadInfo?.count ?: 0) > 0) unreadLoaded = true
        Logger.log("requestCount: $requestCount -> preFromTime: $preFromTime")
        Logger.log("requestCount: $requestCount -> fromTime: $fromTime")
        Logger.log("requestCount: $requestCount -> reverse: $reverse")
        Logger.log("requestCount: $requestCount -> unreadNumber: ${channel.unreadInfo?.count}")
        // This is recorded before the request, so a failed load still moves the comparison point.
        preFromTime = fromTime
        return when (val result =
            view.safeApiCall {
                // Only the first load asks for the last messages.
                if (channel.channelId!=null)dataManager.getChannel(
                    channelId,
                    fromTime = fromTime,
                    last=requestCount==1,
                    limit = 5,
                    reverse = reverse
                )
                else{
                    // For a channel without an id, items map into ShareData with the sender as
                    // sourceNote and the caption as paymentToken.
                    val res = dataManager.getMessages()
                    MessagesResponse(page = MessagesResponse.Page(messages = res.data?.items?.map {
                        ShareData(
                            link = ShareData.ShareLink(
                                content = it.link?.url,
                                imageLink = it.link?.thumbnail,
                                title = it.link?.title,
                                description = it.link?.description
                            ),
                            status = ShareData.Status(null, true, null),
                            createDate = it.date,
                            name = it.title,
                            paymentToken = it.caption,
                            sourceNote = ShareData.ShareMedia(
                                null,
                                it.sender?.id?.toInt(),
                                it.sender?.name,
                                it.sender?.avatar
                            ),
                        )
                    } ?: listOf<ShareData>()), res.isSuccess
                   )
                }
            }) {
            is ApiResult.SuccessResult -> {
                (result.data?.page?.messages ?: listOf()).apply {
                    preKey = result.data?.page?.meta?.prevCursor
                    // Without unread messages the first page has nothing after it; otherwise
                    // a cursor below 10 is only taken when it is the -1 end marker
                    if (requestCount == 1 && channel.unreadInfo?.count == 0) nextKey = -1
                    else result.data?.page?.meta?.nextCursor?.let {
                        // A cursor from 0 to 9, or below -1, leaves nextKey at the previous load's
                        // value: an earlier 1200 stays when the new cursor is 5.
                        if (it >= 10) nextKey = it
                        else if (it.toInt() == -1) nextKey = -1
                    }
                    // This leaves preKey equal to prevCursor, including -1 and null.
                    preKey =
                        result.data?.page?.meta?.prevCursor?.takeIf { it < 10 && it.toInt() == -1 }
                            ?.let { -1 }
                            ?: result.data?.page?.meta?.prevCursor
                    // -1 marks an end, and a null key tells Paging that no more pages exist that
                    // way.
                    if (nextKey == -1L) nextKey = null
                    if (preKey == -1L) preKey = null
                    Logger.log("requestCount: $requestCount -> helper: ${result.data?.page?.meta}")
                    Logger.log("requestCount: $requestCount -> preKey: $preKey")
                    Logger.log("requestCount: $requestCount -> nextKey: $nextKey")
                    Logger.log("requestCount: $requestCount -> reverse: $reverse")
                }
                // For a channel without an id, both keys are null, so only one page loads.
                LoadResult.Page(
                    result.data?.page?.messages ?: listOf(),
                    if (channel.channelId==null) null else preKey,
                    if (channel.channelId==null) null else nextKey
                )
            }
            else -> LoadResult.Error(Throwable("error"))
        }
    }
}
