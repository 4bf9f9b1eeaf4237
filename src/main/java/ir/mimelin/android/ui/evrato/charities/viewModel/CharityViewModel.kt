package ir.mimelin.android.ui.evrato.charities.viewModel

import account.User
import api.safeApiCall
import app.datamanager.DataManager
import app.ui.state.StateAction
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import androidx.lifecycle.viewModelScope
import base.BackPressHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import markup.ApiResponse
import oc.ElementState
import state.CharityViewModelContract
import ui.payment.PaymentView

/**
 * The charity screens' state. It runs the recurrent payment page's [actions]: reload the user
 * ([StateAction.RetryAction], GET user/info for the wallet balance), create
 * ([StateAction.LoadProducts], POST schedule/payment/recurrent/charity), update
 * ([StateAction.SearchProducts], PUT) or deactivate ([StateAction.LoadProduct], DELETE
 * schedule/payment/recurrent/all/{id}) a recurrent payment; [loading] turns true once a change was
 * saved. The all-items list's [StateAction.FilterProducts] fills [items] with the institutes (a
 * "shop" list) or the campaigns of a store, a category or a tag. The loaders in this package call
 * [apiService].
 */
@HiltViewModel
class CharityViewModel @Inject constructor(
    val apiService: DataManager,
) : ViewModel(), CharityViewModelContract {

    override val actions = ItemChannelSupplier()

    override val stores = MutableStateFlow<User?>(null)

    override val loading = MutableStateFlow<Boolean?>(null)

    /** Showcase elements tapped on the charity screens. */
    val elementChannel = MutableSharedFlow<ElementState.Element>()

    /** The all-items list: institutes or campaigns. */
    val items = EmptyPagingSupplier()

    /** Markups (key and rows) to show as a guide. */
    val markUpChannel = MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>>()

    private var view: PaymentView? = null

    init {
        viewModelScope.launch {
            for (action in actions) handle(action)
        }
    }

    /** The screen the requests report to. */
    fun bind(view: PaymentView) {
        this.view = view
    }

    override fun setBackPressHandler(handler: BackPressHandler) = bind(handler)

    private suspend fun handle(action: StateAction) {
        when (action) {
            StateAction.RetryAction -> stores.value =
                (safeApiCall(view = view) { apiService.fetchUserInfo() } as? api.ApiResult.Success)?.data?.data?.user ?: apiService.getUser()
            is StateAction.FilterProducts -> items.value = PagingData.from(filter(action))
            is StateAction.LoadProducts -> save { ActiveRecurrentPaymentRunner(this, action.request) }
            is StateAction.SearchProducts -> save { apiService.updateCharityRecurrentPayment(action.request) }
            is StateAction.LoadProduct -> save { apiService.deleteAllRecurrentPayments(action.id) }
            else -> Unit
        }
    }

    private suspend fun filter(action: StateAction.FilterProducts): List<ShopItem> {
        if (action.componentType == "shop") {
            val stores = safeApiCall(view = view) {
                apiService.getShopsByTag(action.tag, 0, PAGE_SIZE, action.categoryId, action.productType)
            }
            return (stores as? api.ApiResult.Success)?.data?.data.orEmpty().map { ShopItem.StoreItem(it) }
        }
        val products = safeApiCall(view = view) {
            when {
                action.storeId != null -> StoreProductsLoader(this, action.storeId!!)
                action.categoryId != null -> apiService.getProducts(
                    ProductsRequest(IdType.Category, action.categoryId, 0, PAGE_SIZE, action.productType).mapData
                )
                else -> apiService.getProductsByTag(action.tag, 0, PAGE_SIZE, action.productType, null)
            }
        }
        return (products as? api.ApiResult.Success)?.data?.items.orEmpty().map { ShopItem.ProductItem(it) }
    }

    private suspend fun save(call: suspend () -> api.charity.CharityRecurrentResponse) {
        val result = safeApiCall(view = view) { call() }
        if (result is api.ApiResult.Success && result.data?.isSuccess() == true) loading.value = true
        else if (result is api.ApiResult.Success) result.data?.info?.let { view?.showErrorMessage(it) }
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
