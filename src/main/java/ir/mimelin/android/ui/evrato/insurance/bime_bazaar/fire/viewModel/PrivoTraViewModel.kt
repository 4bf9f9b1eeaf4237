/*
 * Runs a fire-insurance purchase flow: actions sent on a channel are dispatched to methods that
 * call DataManager through safeApiCall and publish the results into flows that screens observe.
 * The usual order is to load cities and config, fetch offers for a request, pre-purchase with a
 * chosen company, then complete the purchase and hand it to the view's cart. The insuranceRequest
 * and purchaseRequest flows carry state between these steps. getOfferList stores the request,
 * prePurchasePrivoTra sets the company on it and copies the transaction fields into
 * purchaseRequest, and completePrivoTra sends purchaseRequest, so each step relies on the one
 * before it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel

import androidx.lifecycle.viewModelScope
import api.ApiResult
import api.safeApiCall
import base.BaseViewModel
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceBaseContract
import insurance.contract.InsuranceListView
import app.datamanager.DataManager
import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraOfferResponse
import app.insurance.fire.PrivoTraPurchaseRequest
import app.insurance.fire.PrePurchasePrivoTraResponse
import app.insurance.Province
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import base.BackPressHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PrivoTraViewModel @Inject constructor(dataManager: DataManager) :
    BaseViewModel<BackPressHandler>(dataManager), InsuranceBaseContract, InsuranceListView {

    /**
     * A rendezvous channel with no buffer, so each send suspends until handleIntent's loop
     * receives it. Actions are taken one at a time, but each handler launches its own coroutine
     * and returns at once.
     */
    private val actions: Channel<InsuranceAction> = Channel()
    private var insuranceRequest: MutableStateFlow<PrivoTraOfferRequest?> =
        MutableStateFlow(null)
    private var purchaseRequest: MutableStateFlow<PrivoTraPurchaseRequest> =
        MutableStateFlow(PrivoTraPurchaseRequest())

    private var configData: MutableStateFlow<PrivoTraConfigResponse.Data?> =
        MutableStateFlow(null)
    /**
     * Stays null until the first successful offer call; a response without data leaves the
     * previous list in place.
     */
    private var offers: MutableStateFlow<List<PrivoTraOfferResponse.InsuranceOfferItem>?> =
        MutableStateFlow(null)

    private var prePurchaseData: MutableStateFlow<PrePurchasePrivoTraResponse.PrivoTraData?> = MutableStateFlow(null)


    /**
     * Has no replay or buffer, so a result emitted while no one collects is dropped, and a late
     * subscriber never sees it.
     */
    private var privoTraIntend: MutableSharedFlow<Boolean> = MutableSharedFlow()
    private var provinces: MutableStateFlow<ArrayList<Province>?> = MutableStateFlow(null)

    init {
        // The screens talk to this view model through the actions channel from the start.
        handleIntent()
    }

    fun getCities() {
        view?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(
                view = view
            ) {
                dataManager.getShopCities()
            }
            view?.showProgress()
            when (response) {
                is ApiResult.Success -> {
                    val data = response.data
                    // Null cities or a failed call leave provinces unchanged; the else branch
                    // ignores failures.
                    data?.cities?.let {
                        provinces.emit(it)
                    }
                }
                else -> {}
            }
        }
    }

    fun getPrivoTraConfig() {
        view?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(
                view = view
            ) {
                dataManager.getPrivoTraConfigs()
            }
            view?.showProgress()
            when (response) {
                is ApiResult.Success -> {
                    val data = response.data
                    data?.data?.let {
                        configData.emit(it)
                    }
                }
                else -> {}
            }
        }
    }

    fun getOfferList(request: PrivoTraOfferRequest) {
        // This changes the caller's object, and that same object is stored in insuranceRequest.
        // The company name that prePurchasePrivoTra sets later is written into it as well.
        request.companyName = null
        // Stored for prePurchasePrivoTra, which reads the request later and adds the chosen
        // company to it.
        setInsuranceRequest(request)
        view?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(
                view = view
            ) {
                dataManager.createPrivoTra(request)
            }
            view?.showProgress()
            when (response) {
                is ApiResult.Success -> {
                    val data = response.data
                    data?.data?.let {
                        offers.emit(it)
                    }
                }
                else -> {}
            }
        }
    }

    fun observeOffers(): StateFlow<List<PrivoTraOfferResponse.InsuranceOfferItem>?> = offers
    fun observePrivoTraIntend(): SharedFlow<Boolean> = privoTraIntend

    fun prePurchasePrivoTra(companyName: String) {
        view?.clearForm()
        // The stored request is changed in place, so the StateFlow keeps the same reference and
        // does not notify collectors. With no stored request, the assignment is skipped.
        insuranceRequest.value?.companyName = companyName
        viewModelScope.launch {

            val response = safeApiCall(
                view = view
            ) {
                // Without a stored request the block yields null instead of calling the
                // pre-purchase endpoint.
                insuranceRequest.value?.let {
                    dataManager.prePurchasePrivoTra(it)
                } ?: return@safeApiCall null
            }
            view?.showProgress()
            when (response) {
                is ApiResult.Success -> {
                    val data = response.data
                    data?.data?.let {
                        prePurchaseData.emit(it)
                        // Carry the offer's transaction details over to the purchase request
                        purchaseRequest.value?.apply {
                            identifier = it.transactionIdentifier
                            this.companyName = it.companyFa
                            priceRial = it.priceRial
                        }
                    }
                    // The success flag is emitted even when the response carries no data, and only
                    // when the flag itself is non-null.
                    data?.success?.let {
                        privoTraIntend.emit(it)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The same object passed to getOfferList is stored here, so later changes to companyName reach
     * both the caller and this view model.
     */
    fun setInsuranceRequest(request: PrivoTraOfferRequest) {
        viewModelScope.launch {
            insuranceRequest.emit(request)
        }
    }


    override fun observeRequestState(): StateFlow<PrivoTraPurchaseRequest> = purchaseRequest

    fun setPurchaseRequest(request: PrivoTraPurchaseRequest) {
        viewModelScope.launch {
            purchaseRequest.emit(request)
        }
    }

    /**
     * Called once from init; it collects for the life of viewModelScope. Retry loads cities,
     * Refresh loads config, Cancel clears the chosen company, and Dismiss completes the purchase.
     */
    override fun handleIntent() {
        viewModelScope.launch {
            observeActions().consumeEach {
                when (it) {
                    InsuranceAction.Retry -> getCities()
                    InsuranceAction.Refresh -> getPrivoTraConfig()
                    is InsuranceAction.InsuranceRequest -> getOfferList(it.privoTraInsuranceRequest)
                    is InsuranceAction.CompanyRequest -> prePurchasePrivoTra(it.companyName)
                    is InsuranceAction.OtherRequest -> setPurchaseRequest(it.request)
                    InsuranceAction.Cancel -> clearCompanyName()
                    is InsuranceAction.PrivoTraRequest -> setInsuranceRequest(it.request)
                    InsuranceAction.Dismiss -> completePrivoTra()
                }
            }
        }
    }

    /**
     * The cities loaded by getCities are exposed under the companies contract.
     */
    override fun observeCompanies(): StateFlow<ArrayList<Province>?> = provinces
    override fun observeProducts(): StateFlow<PrePurchasePrivoTraResponse.PrivoTraData?> = prePurchaseData

    override fun observeActions(): Channel<InsuranceAction> = actions
    override fun observeRequests(): StateFlow<PrivoTraOfferRequest?> = insuranceRequest

    fun clearCompanyName() {
        // This clears the field in place, so collectors of observeRequests get no new emission.
        observeRequests().value?.companyName = null
    }

    override fun observeOptions(): StateFlow<PrivoTraConfigResponse.Data?> = configData

    /**
     * This sends whatever purchaseRequest holds at call time. If prePurchasePrivoTra has not yet
     * succeeded, its identifier, company and price are unset.
     */
    fun completePrivoTra() {
        view?.clearForm()
        viewModelScope.launch {

            val response = safeApiCall(
                view = view
            ) {
                dataManager.completeGeneralInsurance(observeRequestState().value)
            }
            view?.showProgress()
            when (response) {
                is ApiResult.Success -> {
                    val data = response.data
                    if (data != null) {
                        // This copies the pre-purchase price again, which covers an OtherRequest
                        // that replaced the whole purchase request after pre-purchase. It runs
                        // after the completion call, so that call used the request as it stood.
                        prePurchaseData.value?.let {
                            observeRequestState().value.priceRial = it.priceRial
                        }
                        // This is reached only on success with non-null data. The view receives
                        // the request, the completion response and the cart held by dataManager.
                        view?.submitCartRequest(
                            observeRequestState().value,
                            data,
                            dataManager.getCart()
                        )
                    }
                }
                else -> {}
            }
        }
    }

}
