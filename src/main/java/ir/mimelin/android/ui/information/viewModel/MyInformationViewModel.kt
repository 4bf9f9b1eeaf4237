/*
 * Turns InfoAction values sent into a channel into data-manager calls and publishes the results
 * through flows that screens observe. The init block starts one loop that takes each action and
 * routes it to a reload, delete, edit, banner fetch or markup fetch. Each handler launches its own
 * coroutine in viewModelScope, so slow calls can overlap. Results land in StateFlows for
 * information, debit cards, banner, edit and delete, while markups go through a SharedFlow backed
 * by an in-memory cache. A reload first clears information and cards to null, and cards are loaded
 * only after the information request ends.
 */
package ir.mimelin.android.ui.information.viewModel

import analytics.EventType
import analytics.ScreenName
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import api.ApiResult
import api.safeApiCall
import banner.BannerRequest
import element.ElementsResponse
import base.BaseView
import base.BaseViewModel
import app.datamanager.DataManager
import app.mvp.info.DetailsPresenter
import app.mvp.info.InfoAction
import app.mvp.info.SettingsPresenter
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.information.InformationData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import markup.ApiResponse
import app.model.booking.Booking

@HiltViewModel
class MyInformationViewModel @Inject constructor(dataManager: DataManager) : BaseViewModel<BaseView>(dataManager), DetailsPresenter, SettingsPresenter {


    /**
     * Default capacity is rendezvous, so a sender suspends until the loop takes its action;
     * undelivered actions are dropped without any handling.
     */
    private val intents by lazy { Channel<InfoAction>(onUndeliveredElement = {}) }
    /**
     * Cache of fetched markups keyed by markup key; entries are added only after a successful
     * fetch that returned items.
     */
    private val markups = arrayListOf<Pair<String, ArrayList<ApiResponse.FineItem>>>()
    @get:JvmName("markupFlowValue")
    private val markupFlow by lazy { MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>>() }
    /**
     * In each of these states, null means not loaded yet or reset.
     */
    private var bannerState = MutableStateFlow<ElementsResponse.Data?>(null)
    private var loadingState = MutableStateFlow<Boolean?>(null)
    private var editState = MutableStateFlow<Boolean?>(null)
    private var deleteState = MutableStateFlow<Boolean?>(null)
    private var informationState = MutableStateFlow<InformationData?>(null)
    private var debitCardsState = MutableStateFlow<List<DebitCard>?>(null)


    override fun observeInformation(): StateFlow<InformationData?> = informationState
    override fun observeDebitCards(): StateFlow<List<DebitCard>?> = debitCardsState
    override fun observeDetails(): StateFlow<ElementsResponse.Data?> = bannerState
    override fun isSettingEnabled(): StateFlow<Boolean?> = editState
    override fun observeDeleteResult(): SharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> = getMarkupFlow()
    override fun getInfoItems(): Channel<InfoAction> = intents

    private fun getMarkupFlow(): MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> =
        markupFlow

    override fun observeInfoState(): StateFlow<Boolean?> = deleteState

    // The screens only attach; the action loop starts here.
    init {
        handleIntent()
    }


    /**
     * Runs until viewModelScope is cancelled; NoneAction and CloseAction both lead to the same
     * full reload.
     */
    override fun handleIntent() {
        viewModelScope.launch {
            getInfoItems().consumeEach {
                when (it) {
                    InfoAction.NoneAction -> {
                        refreshData()
                    }
                    is InfoAction.InfoIdAction -> {
                        deleteInformationData(it.infoId)
                    }

                    is InfoAction.RequestAction -> {
                        editInformationData(it.request)
                    }
                    InfoAction.CloseAction -> {
                        refreshData()
                    }
                    InfoAction.BackAction -> {
                        getBanner()
                    }
                    is InfoAction.MarkupAction -> {
                        getMarkup(it.markupKey)
                    }
                }


            }
        }
    }


    /**
     * StateFlow skips a value equal to the current one, so resetting to null lets a later true
     * reach observers again.
     */
    override fun refreshDeleteStateFlow() {
        viewModelScope.launch {
            deleteState.emit(null)
        }
    }

    /**
     * Removes the card through the data manager without an API call and reports success and true
     * unconditionally.
     */
    override fun deleteCardInfo(deleteId: String) {
        getView()?.clearForm()
        getDataManager().deleteCardInfo(deleteId)

        getView()?.showMessage(
            "حذف با موفقیت انجام شد"
        )
        viewModelScope.launch {
            deleteState.emit(true)
        }
        getView()?.showProgress()

    }

    override fun onRefresh() = refreshDeleteStateFlow()

    override fun onClose() = clearMarkupFlow()

    override fun deleteItem(deleteId: String) = deleteCardInfo(deleteId)

    /**
     * Emits a pair with an empty key and an empty list; without replay, only current collectors
     * receive it.
     */
    override fun clearMarkupFlow() {
        viewModelScope.launch {
            getMarkupFlow().emit(Pair("", arrayListOf()))
        }
    }

    // Markups already fetched are served from the cache instead of the API.
    private fun getMarkup(key: String) {
        // Example: key "a" cached with two items emits those two items; cached with an empty list
        // emits nothing and does not refetch.
        val d = markups.firstOrNull { it.first == key }
        when {
            d != null -> {
                if (d.second.isNotEmpty()) {
                    viewModelScope.launch {
                        getMarkupFlow().emit(Pair(key, d.second))
                    }
                }
            }
            else -> {
                viewModelScope.launch {
                    // Errors and null items add no cache entry, so the next request for the same
                    // key calls the API again.
                    val result = safeApiCall(view = getView()) { getDataManager().fetchMarkup(key) }
                    when (result) {
                        is ApiResult.SuccessResult -> {
                            result.value?.data?.items?.let {
                                markups.add(Pair(key, it))
                                getMarkupFlow().emit(Pair(key, it))
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun deleteInformationData(id: String) {
        getView()?.clearForm()
        viewModelScope.launch {
            // Progress is shown once the call has returned, whatever its outcome.
            val result = safeApiCall(view = getView()) { getDataManager().deleteMyInformation(id) }
            getView()?.showProgress()
            when (result) {
                is ApiResult.SuccessResult -> {
                    getView()?.showMessage("حذف با موفقیت انجام شد.")
                    refreshInformationData()
                    // success and data may be null when the response body lacks them; both are
                    // written as they are.
                    deleteState.value = result.value?.success
                    informationState.value = result.value?.data
                }
                is ApiResult.ErrorResult -> {
                    getView()?.showMessage(result.error.toString())
                }
                else -> {}
            }
        }
    }

    private fun refreshInformationData() {
        viewModelScope.launch {
            informationState.emit(null)
        }
    }


    private fun editInformationData(booking: Booking) {
        getView()?.clearForm()
        viewModelScope.launch {
            // Same flow as the delete handler, but the success flag goes to editState.
            val result = safeApiCall(view = getView()) { getDataManager().updateMyInformation(booking) }
            getView()?.showProgress()
            when (result) {
                is ApiResult.SuccessResult -> {
                    getView()?.showMessage("تغییرات با موفقیت انجام شد.")
                    refreshInformationData()
                    editState.value = result.value?.success
                    informationState.value = result.value?.data
                }
                is ApiResult.ErrorResult -> {
                    getView()?.showMessage(
                        result.error.toString()
                    )
                }
                else -> {}
            }
        }
    }

    private fun getBanner() {
        // The banner is fetched at most once per ViewModel; a failed fetch leaves null, so the
        // next BackAction retries.
        if (bannerState.value != null) return
        viewModelScope.launch {
            val result = safeApiCall(view = getView()) {
                // Requests the elements for this screen's section with banner event-type
                // parameters.
                getDataManager().getElements(
                    ScreenName.MyInformation.section,
                    BannerRequest(eventType = EventType.BANNER).params
                )
            }

            when (result) {
                is ApiResult.SuccessResult -> {
                    bannerState.emit(result.value?.data)
                }
                else -> {}
            }
        }
    }

    /**
     * A child coroutine loads information; join makes the debit cards wait until that request has
     * finished, whether it succeeded or failed.
     */
    private fun getInformationData() {

        getView()?.clearForm()
        viewModelScope.launch {
            val infoJob = launch {
                val result = safeApiCall(view = getView()) { getDataManager().getMyInformation() }
                getView()?.showProgress()
                when (result) {
                    is ApiResult.SuccessResult -> {
                        informationState.emit(result.value?.data)
                    }
                    is ApiResult.ErrorResult -> {
                        getView()?.showMessage(result.error.toString())
                    }
                    else -> {}
                }
            }
            infoJob.join()
            launch {
                // Cards come straight from the data manager with no error handling; a thrown
                // exception ends this coroutine.
                debitCardsState.emit(getDataManager().getDebitCards(true))
            }
        }
    }

    /**
     * Clearing both flows first lets observers see a reset before new data; getInformationData
     * starts its own coroutine, so this one ends right after starting it.
     */
    private fun refreshData() {
        viewModelScope.launch {
            informationState.emit(null)
            debitCardsState.emit(null)
            getInformationData()
        }
    }


}
