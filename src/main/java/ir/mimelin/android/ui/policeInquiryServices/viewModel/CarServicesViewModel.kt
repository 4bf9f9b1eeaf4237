/*
 * Receives screen requests as InquiryRequest values on one channel and sends each one, by its
 * type, either to the presenter or to a dataManager call that runs in viewModelScope. Results are
 * published in state and shared flows, which screens read through the getters and aliased
 * properties. CarFinesIntent values sent to intentFlow are unwrapped and forwarded into the same
 * channel, so one consumer loop serves both inputs. Each dataManager path follows the same order:
 * it calls clearForm, makes the call through safeApiCall, calls showProgress, and then either
 * emits the result or shows the error message.
 */
package ir.mimelin.android.ui.policeInquiryServices.viewModel

import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.mvp.base.setView
import api.safeApiCall
import base.BackPressHandler
import base.BaseViewModel
import app.model.booking.Booking
import contract.CharityPresenter
import app.datamanager.DataManager
import inquiry.InquiryRequest
import inquiry.InquiryView
import ir.mimelin.android.data.model.api.information.CarItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import markup.ApiResponse
import vehicle.FreewayTollBillRequest
import vehicle.InquiryDetailsRequest
import inquiry2.InquiryDetailsResponse
import inquiry2.ItemInfo
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import inquiry2.TransactionInfo
import vehicle.VehicleInquiryRequest
import vehicle.VerificationRequest
import carservices.CarFinesIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CarServicesViewModel @Inject constructor(dataManager: DataManager, private val presenter: CharityPresenter) : BaseViewModel<BackPressHandler>(dataManager), InquiryView {

    /**
     * Null means the list has not been loaded yet. An empty list means it loaded and held no cars.
     */
    private val carItemsState = MutableStateFlow<List<CarItem>?>(null)
    /**
     * This SharedFlow has no replay. A result emitted while no screen is collecting is lost, and a
     * collector that starts later never sees it.
     */
    private val tollResultChannel = MutableSharedFlow<Boolean>()
    private val markupChannel = MutableSharedFlow<ArrayList<ApiResponse.FineItem>>()
    /**
     * Stays null until a save succeeds. Because StateFlow skips equal values, a second true would
     * not reach collectors unless refresh first sets the flow back to null.
     */
    private val plaqueSavedState = MutableStateFlow<Boolean?>(null)
    /**
     * This channel is unbuffered. Each send suspends until the handleIntent loop receives the
     * value.
     */
    private val intentState = Channel<InquiryRequest>()
    private val tollStateFlow = MutableStateFlow<ItemInfo.TollItem?>(null)
    private val inquiryDetailsState = MutableStateFlow<InquiryDetailsResponse.InquiryData?>(null)
    private val inquiriesState = MutableStateFlow<List<TransactionInfo.TransactionDetail>?>(null)

    /**
     * Holds the single collector of getPairFlow. It is set once and never cleared.
     */
    private var activeJob: Job? = null

    /** The car fines screen's requests; each is handed on to [states]. */
    @get:JvmName("intentFlowChannel")
    val intentFlow = Channel<CarFinesIntent>()

    /**
     * Property initializers and init blocks run in declaration order. intentState and intentFlow
     * must stay above this block, or the loops below would start on fields that are still unset.
     */
    init {
        handleIntent()
        viewModelScope.launch {
            // Unwraps each fines-screen intent and re-sends its request, so it goes through the
            // same dispatch as direct requests.
            intentFlow.consumeEach { intentState.send(it.request) }
        }
    }

    /** [getStates] as the screens read it: where they send their requests. */
    @get:JvmName("statesChannel")
    val states: Channel<InquiryRequest> get() = getStates()

    /** The same channel as [states], under the name the motorcycle fines screen uses. */
    @get:JvmName("requestChannelValue")
    val requestChannel: Channel<InquiryRequest> get() = getStates()

    /** [getCars] as the my-cars screen reads it. */
    @get:JvmName("carsFlow")
    val cars: StateFlow<List<CarItem>?> get() = getCars()

    /** [getMarkupFlow] as the fines screens read it. */
    @get:JvmName("markupFlowValue")
    val markupFlow: MutableSharedFlow<ArrayList<ApiResponse.FineItem>> get() = getMarkupFlow()

    /** [selections] as the toll result screen reads it. */
    @get:JvmName("selectionsFlow")
    val selections: StateFlow<ItemInfo.TollItem?> get() = selections()

    /**
     * The same flow that getInquiriesState returns.
     */
    override val items: StateFlow<List<TransactionInfo.TransactionDetail>?> get() = inquiriesState

    /**
     * The same flow that getInquiryDetailsState returns.
     */
    override val summary: StateFlow<InquiryDetailsResponse.InquiryData?> get() = inquiryDetailsState

    /** The freeway tolls to pay, from the last toll inquiry. */
    override fun selections(): StateFlow<ItemInfo.TollItem?> = tollStateFlow

    /** Whether each toll inquiry succeeded. */
    override fun enabled(): SharedFlow<Boolean> = tollResultChannel

    /** [isLoading] as the save-plate screen reads it. */
    @get:JvmName("plaqueSavedFlow")
    val isLoading: StateFlow<Boolean?> get() = isLoading()

    /** Attaches the screen the view model reports to. */
    fun attach(view: BackPressHandler?) = attachView(view)

    /**
     * Starts the only consumer of the request channel. A second call would add a competing
     * receiver, and each request would reach just one of the two loops.
     */
    override fun handleIntent() {
        viewModelScope.launch {

            // Most handlers launch their own coroutine and return at once, so a slow network call
            // does not hold up the next request. The presenter calls and fetchMarkupByKey run
            // inline in this loop.
            getStates().consumeEach {
                when (it) {
                    is InquiryRequest.AccountRequest -> {
                        sendInquiry(it.request)
                    }
                    is InquiryRequest.StatementRequest -> {
                        sendVerification(it.request)
                    }
                    is InquiryRequest.PaymentRequest -> {
                        sendPayment(it.request)
                    }
                    is InquiryRequest.TransferRequest -> {
                        inquiryFreewayTolls(it.request)
                    }
                    is InquiryRequest.CreditRequest -> {
                        savePlaqueNumber(it.request)
                    }
                    is InquiryRequest.CardRequest -> {
                        sendCar(it.request)
                    }
                    is InquiryRequest.KeyRequest -> {
                        fetchMarkupByKey(it.key)
                    }
                    // Loads the transaction report list into items. Nothing is cleared.
                    InquiryRequest.ClearRequest -> {
                        getInquiries()
                    }
                    is InquiryRequest.InfoRequest -> {
                        deleteInformationData(it.infoId)
                    }
                    InquiryRequest.RefreshRequest -> {
                        getSavedVehicleData()
                    }
                    is InquiryRequest.InquiryIdRequest -> {
                        getInquiryDetails(it.inquiryId)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sets the plate-saved state back to null so that the next successful save emits true again.
     */
    override fun refresh() {
        viewModelScope.launch {
            plaqueSavedState.emit(null)
        }
    }

    /**
     * Every call updates the key with setKey. Only the first call starts the collector, and later
     * keys are picked up by that same running job.
     */
    private fun fetchMarkupByKey(key: String) {
        getView()?.clearForm()
        setKey(key)
        // The markup flow is collected by a single job for the lifetime of the view model
        if (activeJob == null) {
            activeJob = viewModelScope.launch {
                getPairFlow().collect {
                    getView()?.showProgress()
                    // Forwards only the second element of each pair to the markup flow, after
                    // calling showProgress.
                    getMarkupFlow().emit(it.second)
                }
            }
        }
    }

    private fun getInquiries() {
        getView()?.clearForm()

        viewModelScope.launch {

            val response = safeApiCall(view = getView()) { dataManager.getNajiTransactionReports() }

            withContext(Dispatchers.Main) { getView()?.showProgress() }

            // A failed or cancelled call returns here and leaves items at its previous value. No
            // message is shown.
            if (response !is ApiResult.Success) return@launch

            // A successful response with no transaction data emits an empty list, not null.
            val data = response.data?.data?.transactions ?: emptyList()

            inquiriesState.emit(data)

        }
    }

    override fun getInquiriesState(): StateFlow<List<TransactionInfo.TransactionDetail>?> {
        return inquiriesState
    }

    override fun getMarkupFlow(): MutableSharedFlow<ArrayList<ApiResponse.FineItem>> {
        return markupChannel
    }

    override fun getInquiryDetailsState(): StateFlow<InquiryDetailsResponse.InquiryData?> {
        return inquiryDetailsState
    }

    private fun getInquiryDetails(inquiryId: String) {
        getView()?.clearForm()
        viewModelScope.launch {
            val response = safeApiCall(view = getView()) { dataManager.getNajiTransactionReportDetail(InquiryDetailsRequest(inquiryId)) }
            getView()?.showProgress()
            if (response is ApiResult.Success) {
                // The summary changes only on a success that carries data. Otherwise it keeps
                // showing the previous inquiry.
                response.data?.data?.let { inquiryDetailsState.emit(it) }
            }
        }
    }

    override fun getCars(): StateFlow<List<CarItem>?> {
        return carItemsState
    }

    private fun getSavedVehicleData() {
        getView()?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(view = getView()) { dataManager.getMyInformation() }

            getView()?.showProgress()

            if (response is ApiResult.Success) {

                // A null cars field, or null data, produces an empty list. The cars flow therefore
                // leaves null after the first successful load.
                val carsData: List<CarItem> = (response.data?.data?.cars ?: ArrayList())

                carItemsState.emit(carsData)

            } else if (response is ApiResult.Error) {

                // toString turns a null message into the text "null". The toll path uses an empty
                // string in that case.
                getView()?.showMessage(response.message.toString())

            }

        }
    }

    override fun getStates(): Channel<InquiryRequest> {
        return intentState
    }

    private fun sendInquiry(request: VehicleInquiryRequest) {
        // Points the presenter at the current view before each call, because its results are
        // reported there and not through this class's flows.
        presenter.setView(getView())
        presenter.sendInquiry(request)
    }

    private fun sendPayment(request: LicenseStatusRequest) {
        presenter.setView(getView())
        presenter.sendPayment(request)
    }

    private fun sendVerification(request: VerificationRequest) {
        presenter.setView(getView())
        presenter.sendVerification(request)
    }

    private fun sendCar(request: NegativeScoreRequest) {
        presenter.setView(getView())
        presenter.sendCar(request)
    }

    private fun inquiryFreewayTolls(request: FreewayTollBillRequest) {
        getView()?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(view = getView()) { dataManager.payFreewayTollBill(request) }

            withContext(Dispatchers.Main) { getView()?.showProgress() }

            if (response is ApiResult.Success) {
                response.data?.let {
                    // The success flag and the toll item are emitted separately. A response with
                    // success=false and no tollItem still emits false and leaves the toll state
                    // unchanged.
                    it.success?.let { success -> tollResultChannel.emit(success) }
                    it.tollItem?.let { toll -> tollStateFlow.emit(toll) }
                }
            } else if (response is ApiResult.Error) {

                // A null error message is shown as an empty string.
                getView()?.showMessage(response.message ?: "")

            }

        }
    }

    override fun getTollState(): StateFlow<ItemInfo.TollItem?> {
        return tollStateFlow
    }

    override fun getTollResultState(): SharedFlow<Boolean> {
        return tollResultChannel
    }

    private fun savePlaqueNumber(booking: Booking) {
        getView()?.clearForm()

        viewModelScope.launch {

            val response = safeApiCall(view = getView()) { dataManager.updateMyInformation(booking) }

            getView()?.showProgress()

            if (response is ApiResult.Success) {
                // If success is null or false, nothing is emitted and no message appears.
                response.data?.success?.let {
                    if (it) {

                        plaqueSavedState.emit(true)

                        // Shows the first text when booking.id is non-null, meaning an existing
                        // entry, and the second text when it is null.
                        getView()?.showMessage(if (booking.id != null) "تغییرات با موفقیت انجام شد" else "با موفقیت افزوده شد")
                    }
                }
            }

        }
    }

    override fun isLoading(): StateFlow<Boolean?> {
        return plaqueSavedState
    }

    /**
     * Public, and also reached through InfoRequest. The response's cars list replaces the current
     * list, and an empty list is emitted if that field is absent.
     */
    fun deleteInformationData(id: String) {
        getView()?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(view = getView()) { dataManager.deleteMyInformation(id) }

            getView()?.showProgress()

            if (response is ApiResult.Success) {

                // The success message appears before the list is updated, and it appears even when
                // the response has no cars data.
                getView()?.showMessage("حذف با موفقیت انجام شد.")

                val carsData: List<CarItem> = (response.data?.data?.cars ?: ArrayList())

                carItemsState.emit(carsData)

            } else if (response is ApiResult.Error) {

                getView()?.showMessage(response.message.toString())

            }

        }
    }

}
