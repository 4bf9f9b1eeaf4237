package search

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.datamanager.DataManager
import app.shop.flow.ShopAction
import base.BaseView
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The shop search screen's state: the query, the results pager and the queries searched before.
 * A [ShopAction.SearchAction] on [eventChannel] runs a search; an empty query lists the history.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(dataManager: DataManager) : BaseViewModel<BaseView>(dataManager) {

    var query: String = ""

    /** Scroll state of the results list and of its stores row, kept across navigation. */
    var layoutState: Parcelable? = null
    var storeListState: Parcelable? = null

    private val history = ArrayList<String>()
    private val results = MutableStateFlow<PagingData<SearchResult>>(PagingData.empty())
    val pagedData: StateFlow<PagingData<SearchResult>> get() = results

    val eventChannel: Channel<ShopAction> = Channel()
    private var searchJob: Job? = null

    init {
        handleIntent()
    }

    /** Keeps [query] first in the history (at most [HISTORY_SIZE] distinct queries). */
    fun submitQuery(query: String) {
        if (query.isBlank()) return
        history.remove(query)
        history.add(0, query)
        if (history.size > HISTORY_SIZE) history.removeAt(history.lastIndex)
    }

    override fun handleIntent() {
        viewModelScope.launch {
            eventChannel.consumeEach { action ->
                if (action is ShopAction.SearchAction) search(action.query, action.productType)
            }
        }
    }

    private fun search(text: String, productType: String?) {
        query = text
        searchJob?.cancel()
        if (text.isBlank()) {
            results.value = PagingData.from(history.map { SearchResult.HistoryRow(it) })
            return
        }
        searchJob = viewModelScope.launch {
            Pager(PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 10)) {
                SearchPagingSource(dataManager, mvpView, text, "", productType)
            }.flow.cachedIn(viewModelScope).collectLatest { results.value = it }
        }
    }

    private companion object {
        const val HISTORY_SIZE = 10
    }
}
