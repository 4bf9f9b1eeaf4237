/*
 * Loads a shop profile screen's purchases, wishlist and comment-update results in response to
 * actions sent to a channel. A coroutine started at construction reads the channel and calls one
 * loader per action. Each loader clears the view's form, runs its request through safeApiCall,
 * calls showProgress, then publishes the outcome. Purchases go to a state flow that keeps the
 * latest value or null, the wishlist to a shared flow of products, and comment results to a shared
 * boolean flow.
 */
package ir.mimelin.android.ui.shop.self

import androidx.lifecycle.viewModelScope
import base.BackPressHandler
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.ApiResult
import network.safeApiCall
import ui.productlist.ProductListViewModel
import rating.SetCommentRequest
import app.datamanager.DataManager
import shop.dto.PurchasesStateResponse
import app.shop.flow.BooleanFlowSource
import app.shop.flow.FilterSource
import app.shop.flow.ScreenAction

@HiltViewModel
class ShopProfileViewModel @Inject constructor(dataManager: DataManager) :
    BaseViewModel<BackPressHandler>(dataManager),
    FilterSource,
    ProductListViewModel,
    BooleanFlowSource {

    /**
     * Unbuffered, so a send suspends until the loop takes the action; the handlers only launch
     * coroutines, so requests for several actions can run at once.
     */
    private val intents = Channel<ScreenAction>()
    private var state = MutableStateFlow<PurchasesStateResponse?>(null)
    /**
     * Created on first access, so products and getWishListItems share one flow; it has no replay,
     * so a collector that subscribes after an emit misses that list.
     */
    private val wishListLazy = lazy { MutableSharedFlow<List<Product>>() }
    /**
     * Also without replay: collectors receive only results emitted while they are subscribed.
     */
    private var enabledFlow = MutableSharedFlow<Boolean>()

    override val products: SharedFlow<List<Product>> get() = getWishListFlow()

    override val enabled: SharedFlow<Boolean> get() = enabledFlow

    override val filters: StateFlow<PurchasesStateResponse?> get() = state

    // Consumes the screen actions sent to the channel and dispatches each one.
    override fun handleIntent() {
        viewModelScope.launch {
            observeIntents.consumeEach {
                when (it) {
                    ScreenAction.ReloadAction -> getUserPurchases()
                    ScreenAction.DismissAction -> getWishListItems()
                    is ScreenAction.RequestAction -> setShopComments(it.request)
                }
            }
        }
    }

    override val observeIntents: Channel<ScreenAction> get() = intents

    // The screens' actions are taken from the start (the rendezvous channel waits for it).
    init {
        handleIntent()
    }

    fun getUserPurchases() {
        getView()?.clearForm()
        viewModelScope.launch {
            val result = safeApiCall(view = getView()) { dataManager.getCartTransactions() }
            getView()?.showProgress()
            // Any non-Success result resets the state to null, replacing previously loaded
            // purchases.
            state.value = if (result is ApiResult.Success) result.data else null
        }
    }

    fun getWishListItems() {
        getView()?.clearForm()
        viewModelScope.launch {
            val result = safeApiCall(view = getView()) { dataManager.getWishlist() }
            withContext(Dispatchers.Main) {
                getView()?.showProgress()
            }
            // A failure or missing items emits an empty list, so collectors always receive a list,
            // never null.
            val products = (result as? ApiResult.Success)?.data?.items
            getWishListFlow().emit(products ?: emptyList())
        }
    }

    fun getWishListFlow(): MutableSharedFlow<List<Product>> {
        return wishListLazy.value
    }

    fun setShopComments(request: SetCommentRequest) {
        getView()?.clearForm()
        viewModelScope.launch {
            val result = safeApiCall(view = getView()) { dataManager.updateRateAndComments(request) }
            withContext(Dispatchers.Main) {
                getView()?.showProgress()
            }
            // A failed call or a missing flag counts as false.
            enabledFlow.emit((result as? ApiResult.Success)?.data?.success == true)
        }
    }
}
