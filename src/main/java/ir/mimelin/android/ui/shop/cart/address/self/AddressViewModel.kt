package ir.mimelin.android.ui.shop.cart.address.self

import address.AddressScreenState
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.datamanager.DataManager
import app.event.EventFlow
import app.insurance.Province
import app.shop.data.ShopItemsSource
import base.BackPressHandler
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.mimelin.android.data.model.api.shop.address.Address
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import network.safeApiCall

/**
 * The address screens' state: the provinces (with their cities) to pick from, and the screen
 * states the form sends. An EditAddress state saves the address (a new one, or an edit when
 * isForEdit); [saved] then reports true.
 */
@HiltViewModel
class AddressViewModel @Inject constructor(dataManager: DataManager) :
    BaseViewModel<BackPressHandler>(dataManager), ShopItemsSource {

    override val stateFlow: EventFlow<AddressScreenState> = Channel()

    private val provinces = MutableStateFlow<ArrayList<Province>>(arrayListOf())
    override val items: StateFlow<ArrayList<Province>> get() = provinces

    private val savedFlow = MutableSharedFlow<Boolean>()

    /** True after an address was saved or deleted. */
    val saved: SharedFlow<Boolean> get() = savedFlow

    init {
        handleIntent()
        loadProvinces()
    }

    override fun handleIntent() {
        viewModelScope.launch {
            stateFlow.consumeEach { state ->
                if (state is AddressScreenState.EditAddress) save(state.address, state.isForEdit)
            }
        }
    }

    private fun loadProvinces() {
        viewModelScope.launch {
            val result = safeApiCall(view = mvpView, showLoading = false) { dataManager.getShopCities() }
            (if (result is ApiResult.Success) result.data else null)?.data?.cities?.let { provinces.value = it }
        }
    }

    private fun save(address: Address, isForEdit: Boolean) {
        viewModelScope.launch {
            val result = safeApiCall(view = mvpView) {
                if (isForEdit) dataManager.updateAddress(address) else dataManager.addAddress(address)
            }
            if (result is ApiResult.SuccessResult) savedFlow.emit(true)
        }
    }

    /** Deletes [address] on the server (by its id). */
    fun deleteAddress(address: Address) {
        val id = address.addressId ?: return
        viewModelScope.launch {
            val result = safeApiCall(view = mvpView) { dataManager.deleteAddress(mapOf("addressId" to id)) }
            if (result is ApiResult.SuccessResult) savedFlow.emit(true)
        }
    }
}
