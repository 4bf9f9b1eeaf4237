package base

import androidx.lifecycle.ViewModel
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import markup.ApiResponse
import ui.payment.PaymentView

/**
 * Base of the MVI view models: holds the [DataManager] and the attached view [N], which the
 * screen sets when its views are ready and which is dropped when the view model is cleared.
 * The several setter and getter names are the ones the screens and subclasses call.
 */
abstract class BaseViewModel<N>(dataManager: DataManager) : ViewModel(), BaseStateView<N> {

    @get:JvmName("dataManagerRef")
    val dataManager: DataManager = dataManager

    /** The data manager under the name the loaders call it by. */
    val apiService: DataManager get() = dataManager

    private var attached: N? = null

    @get:JvmName("viewRef")
    val view: N? get() = attached

    val navigator: N? get() = attached

    val mvpView: N? get() = attached

    fun getView(): N? = attached

    fun getDataManager(): DataManager = dataManager

    // A JVM name of its own: subclasses that also take views as `attachView(view: Any)` (the bill
    // screens' contract) would otherwise clash with this final method once generics are erased.
    @JvmName("attachStateView")
    fun attachView(view: N?) {
        attached = view
    }

    fun onAttach(view: N?) = attachView(view)

    fun setView(view: N?) = attachView(view)

    fun bindView(view: N?) = attachView(view)

    fun setBackPressHandler(view: N?) = attachView(view)

    /** The last key is replayed, so a collector started after [setKey] still sees it. */
    private val markupKey = MutableSharedFlow<String>(replay = 1)

    /** Asks for the guide markups of [key]; [getPairFlow] then emits them. */
    fun setKey(key: String) {
        markupKey.tryEmit(key)
    }

    /**
     * Each key set with [setKey] paired with its markup items, fetched from the server each time;
     * a failed fetch emits nothing for that key.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getPairFlow(): Flow<Pair<String, ArrayList<ApiResponse.FineItem>>> =
        markupKey.mapLatest { key ->
            val result = safeApiCall(view = attached as? PaymentView) { dataManager.fetchMarkup(key) }
            val items = (result as? ApiResult.SuccessResult)?.value?.data?.items
            items?.let { key to it }
        }.filterNotNull()

    override fun onCleared() {
        attached = null
        super.onCleared()
    }
}
