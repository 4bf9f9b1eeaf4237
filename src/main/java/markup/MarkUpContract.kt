package markup

import markup.ApiResponse
import kotlinx.coroutines.flow.SharedFlow

/** Guide (markup) sheets: results arrive as (key, items); clearing emits an empty pair. */
interface MarkUpContract {
    fun getMarkUpState(): SharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>>

    fun clearMarkupFlow()
}
