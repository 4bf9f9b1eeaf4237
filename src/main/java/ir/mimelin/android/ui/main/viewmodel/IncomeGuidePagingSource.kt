package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.datamanager.DataManager
import app.ui.main.ShopView
import learn.LearnComponentResponse

/**
 * Pages of a learning section's components (GET services/components/{section}), numbered from 1.
 * A failed load is shown on [view] and ends in a load error.
 */
class IncomeGuidePagingSource(
    private val dataManager: DataManager,
    private val view: ShopView?,
    private val section: String,
) : PagingSource<Int, LearnComponentResponse.Component>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LearnComponentResponse.Component> {
        val page = params.key ?: 1
        return try {
            val data = dataManager.getComponents(section, page, params.loadSize).data
            LoadResult.Page(
                data = data?.components.orEmpty(),
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (data?.hasNext == true) page + 1 else null,
            )
        } catch (e: Exception) {
            view?.showServerError(e.message, null)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, LearnComponentResponse.Component>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }
}
