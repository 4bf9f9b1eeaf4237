package search

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow

/** Searching inside a store. */
interface SearchContract {
    val searchResults: StateFlow<PagingData<SearchResult>>

    /** The text of the last search. */
    var searchPagingFlowText: String
    val query: StateFlow<String>

    fun setQueryFlow(query: String)
}
