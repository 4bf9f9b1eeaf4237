/*
 * Loads a product's comments for Paging with page numbers from 0 as keys, turning each record into
 * a comment row. Each load runs on the IO dispatcher, and a first page that is empty or fails
 * becomes one no-comment row.
 */
package ui.comments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.DataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.PageParams

internal class ProductCommentPagingSource(private val dataManager: DataManager, private val productId : String ) : PagingSource<Int, ListItem>() {

    companion object {
        const val PAGE_SIZE = 8
    }

    /**
     * Refresh restarts at the page holding the anchor: one past the closest page's prevKey, or one
     * before its nextKey.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItem> {
        return withContext(Dispatchers.IO) {
            val page = params.key ?: 0
            try {
                val response = dataManager.getProductRateAndComments(productId, PageParams(p = page, size = PAGE_SIZE - 1).toMap())

                val comments =
                    response.data?.list.orEmpty().takeUnless { it.isEmpty() }?.map { CommentItem(it) }
                comments?.let {
                    // Seven records are asked for per page (PAGE_SIZE - 1), so a shorter page ends
                    // appending: 7 records on page 2 give keys 1 and 3, while 4 records give 1 and
                    // null.
                    LoadResult.Page(
                        it,
                        if (page == 0) null else page - 1,
                        if (it.size < PAGE_SIZE - 1) null else page + 1
                    )
                } ?: run {
                    if (page == 0) {
                        LoadResult.Page(listOf(NoCommentItem), null, null)
                    } else {
                        LoadResult.Page(listOf(), page - 1, null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Failures on page 0 show the no-comment row instead of an error; later failures
                // surface as LoadResult.Error.
                if (page == 0) {
                    LoadResult.Page(listOf(NoCommentItem), null, null)
                } else LoadResult.Error(e)
            }
        }
    }
}
