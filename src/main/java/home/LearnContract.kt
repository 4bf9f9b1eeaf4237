package home

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow
import learn.LearnComponentResponse

/** The income guide's learning components, paged. */
interface LearnContract {
    fun learnComponentsState(): StateFlow<PagingData<LearnComponentResponse.Component>>
}
