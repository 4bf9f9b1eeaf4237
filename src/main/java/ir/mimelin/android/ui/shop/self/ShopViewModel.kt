/*
 * Backs the shop screens: screen actions become ShopIntent values, which go onto one event channel
 * and are handed one at a time to private methods. Those methods call DataManager through
 * safeApiCall and write the results into MutableStateFlow fields, which the contract interfaces
 * expose typed as StateFlow. Paged lists (stores, store page, category products, tag products and
 * search) come from Pager instances cached in viewModelScope and collected with collectLatest into
 * their flows, while cart answers go to ShopDataStore instead of a local flow. Search, category,
 * showcase, upload and wish-list requests each keep a Job, and a new request cancels that Job's
 * earlier run. The init block starts the intent loops, so both rendezvous channels have a consumer
 * from creation.
 */
package ir.mimelin.android.ui.shop.self

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import adapters.StoresAdapter
import addresscontract.AddressContract
import analytics.ShopAnalytics
import analytics.ShopEvents
import base.BaseView
import base.BaseViewModel
import cartcontract.CartContract
import categoryproduct.CategoryProductsPagingSource
import app.datamanager.DataManager
import app.shop.adapter.ShopListItem
import app.shop.flow.ShopAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import shopintent.toShopIntent
import datastore.ShopDataStore
import extrainfo.ExtraInfoRequest
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.shop.address.Address
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.StateFlow
import product.ProductSectionState.ProductSectionContent.ProductSection
import store.ProductTypeHolder
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import network.ProgressRequestBody
import api.ApiResult as ResultWrapper
import network.safeApiCall
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import presenter.MainPresenter
import productcontract.ProductContract
import purchase.PurchaseContract
import response.ExtraInfoResponse
import search.SearchContract
import search.SearchPagingSource
import search.SearchResult
import shopintent.ShopContract
import shopintent.ShopIntent
import shopmodel.CartResponse
import shop.dto.CartInvoiceRequest
import shop.dto.Category
import shopmodel.DeleteCartRequest
import shopmodel.MyPurchases
import shopmodel.PurchaseDetails
import shop.dto.ShopSortConfigResponse as SortConfigResponse
import shopmodel.SortType
import shopmodel.SubCategory
import shop.dto.ProductFileResponse as UploadFileResponse
import api.showcase.ShowcaseResponse as ShowCaseResponse
import storecontract.StoreContract
import storepage.StorePageItem
import storepage.StorePageType
import storepaging.StorePagePagingSource
import storepaging.StoresPagingSource
import tagproduct.TagProduct
import tagproduct.TagProductsContract
import tagproductpaging.TagProductsPagingSource
import ui.UploadContract
import user.UserInfo

/**
 * Hilt injects DataManager, which is handed to BaseViewModel, and MainPresenter. The class
 * implements nine contracts, so each screen sees its own slice of one shared state.
 */
@HiltViewModel
class ShopViewModel @Inject constructor(
    dataManager : DataManager,
    val mPresenter: MainPresenter) : BaseViewModel<BaseView>(dataManager), ShopContract,
    StoreContract, ProductContract, CartContract, UploadContract, TagProductsContract,
    AddressContract, SearchContract, PurchaseContract {

    /**
     * Holds the query of the latest tag-product request; only performGetShopProductByTag writes
     * it.
     */
    var shopQuery: String? = null

    /**
     * Cancelled and replaced on each category request, so only the newest category keeps feeding
     * productPagingFlow; callers outside can only read it.
     */
    var selectedCategoryJob: Job? = null
        private set
    /**
     * A new uploadFile call cancels the upload this refers to before starting its own.
     */
    private var uploadJob: Job? = null
    /**
     * refreshShopShowCase cancels this before relaunching, so only one showcase request runs at a
     * time.
     */
    private var showCaseJob: Job? = null

    /**
     * Scroll state of the stores list, kept here so it outlives the screen that restores it.
     */
    override var storesListState: Parcelable? = null
    private var listState: Parcelable? = null

    var shopInfo: Category? = null
    /**
     * Set by performGetStores; refreshStoresList checks isInitialized and does nothing until a
     * GetStores intent has supplied an adapter.
     */
    lateinit var mAdapter: StoresAdapter

    private var searchJob : Job? = null
    private var wishListJob: Job? = null

    /**
     * Starts as an empty Store() and is replaced by SetStore; createStorePagePager also passes
     * this flow to its paging source.
     */
    val storeFlow: MutableStateFlow<Store> by lazy {
        MutableStateFlow(Store())
    }
    /**
     * A default Channel() is a rendezvous channel: each send suspends until the loop in
     * handleIntent receives it.
     */
    override val eventChannel: Channel<ShopIntent> by lazy {
        Channel()
    }
    val productFlow: MutableStateFlow<Product> by lazy {
        MutableStateFlow(Product())
    }
    /**
     * Null until a GetUserInfo intent copies the user from DataManager.
     */
    private var userFlow = MutableStateFlow<UserInfo?>(null)
    private var productsFlow = MutableStateFlow<List<Product>?>(null)
    /**
     * Null before the first related-products answer and again after a failed request.
     */
    override val relatedProducts: StateFlow<List<Product>?> = productsFlow.asStateFlow()
    /**
     * A single shared instance. performGetStores compares against it by identity (!==), so the
     * stores flow counts as "not loaded" only while it holds this exact object.
     */
    private val emptyStores: PagingData<Store> = PagingData.empty()
    private val storesPagingFlow: MutableStateFlow<PagingData<Store>> by lazy {
        MutableStateFlow(emptyStores)
    }
    /**
     * Written by the SetSubCategory intent; screens read it through subCategoryState.
     */
    private val subCategoryFlow: MutableStateFlow<SubCategory?> by lazy {
        MutableStateFlow(null)
    }
    override val subCategoryState: StateFlow<SubCategory?> by lazy {
        subCategoryFlow.asStateFlow()
    }
    /**
     * Holds the current order's details. getPurchases skips its request while this is non-null,
     * and refreshPurchaseState resets it to null.
     */
    private var cartFlow = MutableStateFlow<PurchaseDetails?>(null)
    /**
     * getMyPurchases writes the answer here and sets null on any failure.
     */
    private var myPurchasesFlow = MutableStateFlow<MyPurchases?>(null)
    private val feedPagingFlow: MutableStateFlow<PagingData<StorePageItem>> by lazy {
        MutableStateFlow(PagingData.empty())
    }
    /**
     * Receives the tag-product pages from performGetShopProductByTag.
     */
    private val showCaseFlow: MutableStateFlow<PagingData<TagProduct>> by lazy {
        MutableStateFlow(PagingData.empty())
    }
    /**
     * An empty list means the categories are not loaded yet; getCategories returns early once this
     * list holds entries.
     */
    private val categoriesFlow: MutableStateFlow<List<ValueName>> by lazy {
        MutableStateFlow(emptyList())
    }
    private val titleFlow: MutableStateFlow<String> by lazy {
        MutableStateFlow("")
    }
    /**
     * Receives the pages of the selected category's products; screens read it as categoryProducts.
     */
    private var productPagingFlow = MutableStateFlow<PagingData<Product>>(PagingData.empty())
    /**
     * Null until an upload succeeds, reset to null on each upload failure and by
     * refreshFileStateFlow.
     */
    private val uploadResultFlow = MutableStateFlow<UploadFileResponse.UploadedFile?>(null)
    /**
     * Null while no upload runs. uploadFile sets it to 0 at the start, then to each progress
     * value, then back to null, so getLoadingState is true only between these points.
     */
    private var progressFlow = MutableStateFlow<Int?>(null)
    /**
     * Rendezvous channel for user-facing messages; uploadFile's HTTP-error branch suspends on send
     * until a screen receives.
     */
    override val messageChannel: Channel<String> = Channel()
    /**
     * The screens send ShopAction values here; the first loop in handleIntent converts them into
     * intents.
     */
    override val actions: Channel<ShopAction> = Channel()
    /** Store search results as shop list rows. */
    val relatedProductsFlow = MutableSharedFlow<PagingData<ShopListItem>>()
    /**
     * Null until loaded; a successful answer without addresses becomes an empty list.
     */
    private val addressesFlow: MutableStateFlow<ArrayList<Address>?> by lazy {
        MutableStateFlow(null)
    }
    private val extraInfoFlow: MutableStateFlow<ExtraInfoResponse?> by lazy {
        MutableStateFlow(null)
    }
    private val searchResultsFlow: MutableStateFlow<PagingData<SearchResult>> by lazy {
        MutableStateFlow(PagingData.empty())
    }
    /**
     * Holds the text of the latest in-shop search; searchInShop sets it before starting the pager.
     */
    override var searchPagingFlowText = ""
    private val queryFlow: MutableStateFlow<String> by lazy {
        MutableStateFlow("")
    }
    /**
     * Null means no showcase is held; refreshShowCase sets null and refreshShopShowCase fills it.
     */
    private val storeCategoriesFlowList = MutableStateFlow<List<ShowCaseResponse.Data.Page>?>(null)
    private var sortKeysFlow = MutableStateFlow<List<SortConfigResponse.SortKey>?>(null)
    private var storesFlow = MutableStateFlow<List<Store>?>(null)
    private var storeSubCategoriesFlow = MutableStateFlow<List<SubCategory>?>(null)

    /**
     * These getters return the backing mutable flows typed as read-only, so screens observe the
     * same instances the view model writes; only uploadProgress keeps a mutable type.
     */
    override val purchaseDetails: StateFlow<PurchaseDetails?>
        get() = cartFlow
    override val searchResults: StateFlow<PagingData<SearchResult>>
        get() = searchResultsFlow.asStateFlow()
    override val uploadResult: StateFlow<UploadFileResponse.UploadedFile?>
        get() = uploadResultFlow
    override val uploadProgress: MutableStateFlow<Int?>
        get() = progressFlow
    override val store: StateFlow<Store>
        get() = storeFlow
    override val storesPaging: StateFlow<PagingData<Store>>
        get() = storesPagingFlow
    override val sortKeys: StateFlow<List<SortConfigResponse.SortKey>?>
        get() = sortKeysFlow
    override val categoryProducts: StateFlow<PagingData<Product>>
        get() = productPagingFlow
    override val subCategories: StateFlow<List<SubCategory>?>
        get() = storeSubCategoriesFlow
    override val user: StateFlow<UserInfo?>
        get() = userFlow
    override val categories: StateFlow<List<ValueName>>
        get() = categoriesFlow
    override val addresses: StateFlow<ArrayList<Address>?>
        get() = addressesFlow
    override val title: StateFlow<String>
        get() = titleFlow
    override val extraInfo: StateFlow<ExtraInfoResponse?>
        get() = extraInfoFlow
    override val storePage: StateFlow<PagingData<StorePageItem>>
        get() = feedPagingFlow
    override val tagProducts: StateFlow<PagingData<TagProduct>>
        get() = showCaseFlow
    override val showCase: StateFlow<List<ShowCaseResponse.Data.Page>?>
        get() = storeCategoriesFlowList
    override val product: StateFlow<Product>
        get() = productFlow
    override val query: StateFlow<String>
        get() = queryFlow.asStateFlow()
    /**
     * Reads DataManager on each access, unlike user, which holds the value copied at the last
     * GetUserInfo.
     */
    override val currentUser: UserInfo?
        get() = dataManager.getUser()

    /**
     * Only stores the state; nothing shown here reads listState back.
     */
    override fun saveListState(state: Parcelable?) {
        listState = state
    }

    // Dispatches every intent received on the event channel.
    override fun handleIntent() {
        // The screens' actions are turned into intents and queued on the event channel.
        viewModelScope.launch {
            // Intents for which toShopIntent returns null are dropped. Both channels are
            // rendezvous, so this loop waits on each send until the second loop takes the intent.
            actions.consumeEach { action -> action.toShopIntent()?.let { eventChannel.send(it) } }
        }
        viewModelScope.launch {
            // Intents are handled strictly in order. Most branches only launch a coroutine and
            // return at once, so a slow request does not hold up the next intent.
            eventChannel.consumeEach { intent ->
                when (intent) {
                    is ShopIntent.GetStorePageInfo -> {
                        // The old feed is cleared first, so items of the previous store are not
                        // shown while the new pager loads.
                        feedPagingFlow.value = PagingData.empty()
                        performGetStorePageInfo(intent.shopId, intent.pageType)
                    }
                    is ShopIntent.ShowProduct -> {
                        // A given product is shown at once. If an id is also given, it is replaced
                        // by an empty Product() until the fetch by id returns.
                        intent.product?.let { productFlow.value = it }
                        intent.productId?.let {
                            productFlow.value = Product()
                            performGetProductById(it)
                        }
                    }
                    is ShopIntent.GetStores -> performGetStores(intent.adapter)
                    is ShopIntent.AddToCart -> addToCart(
                        intent.product, intent.isIncrease, intent.cartItemId,
                        intent.variants, intent.productType, intent.shopId
                    )
                    // GetCarts can also arrive from deleteShopCart, which sends it after a
                    // deletion.
                    ShopIntent.GetCarts -> getCarts()
                    ShopIntent.GetMyPurchases -> getMyPurchases()
                    is ShopIntent.GetShopProductByTag -> performGetShopProductByTag(
                        intent.shopId, intent.tag, intent.kind,
                        intent.query, intent.categoryIds, intent.orderBy
                    )
                    is ShopIntent.UpdateProduct -> intent.product?.let { productFlow.value = it }
                    is ShopIntent.SetStore -> intent.store?.let { storeFlow.value = it }
                    is ShopIntent.GetCategories -> getCategories(intent.categoryId, intent.extra)
                    is ShopIntent.SetTitle -> titleFlow.value = intent.title
                    is ShopIntent.UploadFile -> uploadFile(
                        intent.dialogMessage, intent.file, intent.query, intent.ureId
                    )
                    ShopIntent.AddProductToWishList -> addProductToWishList()
                    // Only stops the running request; productFlow keeps whatever it holds.
                    ShopIntent.CancelWishList -> wishListJob?.cancel()
                    is ShopIntent.GetRelatedProducts -> getRelatedProducts(intent.productId)
                    is ShopIntent.RefreshCartInfo -> refreshCartInfo()
                    ShopIntent.GetAllAddress -> getAllAddress()
                    is ShopIntent.PostExtraInfo -> extraInfoFlow.value = performPostExtraInfo(intent.request)
                    ShopIntent.ClearExtraInfo -> viewModelScope.launch {
                        extraInfoFlow.value = null
                    }
                    // Fetches the sort options; a missing item list keeps the ones already held.
                    ShopIntent.GetSortKeyList -> getSortKeyList()
                    is ShopIntent.SearchInShop -> searchInShop(intent.query, intent.shopId)
                    is ShopIntent.SetSubCategory -> viewModelScope.launch {
                        subCategoryFlow.value = intent.subCategory
                    }
                    is ShopIntent.AddToCartById -> addToCart(intent.productId, intent.isIncrease)
                    // Restarts the showcase request, cancelling one still running.
                    ShopIntent.RefreshShopShowCase -> refreshShopShowCase()
                    ShopIntent.GetUserInfo -> getUserInfo()
                    is ShopIntent.GetSelectedCategoryProducts -> performGetSelectedCategoryProducts(
                        intent.id, intent.categoryIds, intent.orderBy, intent.query
                    )
                    is ShopIntent.GetStoreAndSubCategoryList -> getStoreAndSubCategoryList(intent.categoryId)
                    else -> {}
                }
            }
        }
    }

    /**
     * A success without addresses stores an empty list; a failure leaves the previous list in
     * place.
     */
    private fun getAllAddress() {
        viewModelScope.launch {
            when (val result = safeApiCall(view = mvpView) { dataManager.getAddresses() }) {
                is ResultWrapper.ApiSuccess ->{
                    addressesFlow.value = result.value?.data?.addresses ?: ArrayList()
                }
                else ->{
                }
            }
        }
    }

    /**
     * Loads once per view model. The list starts with a fixed entry whose id is empty and whose
     * flag is true, followed by one entry per fetched item. For example, 3 fetched items give 4
     * entries.
     */
    private fun getCategories(categoryId: String, extra: String){
        // The check runs before the request starts, so it only stops calls made after a non-empty
        // list has been stored.
        if (categoriesFlow.value.isNotEmpty()) return
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.getCategories(categoryId = categoryId, extra = extra) }) {
                is ResultWrapper.ApiSuccess ->{
                    val list = arrayListOf(ValueName("", "همه", true))

                    // A null id or title becomes an empty string, and a missing item list adds
                    // nothing after the fixed first entry.
                    list.addAll(response.value?.items?.map { ValueName(it.id ?: "", it.title ?: "") } ?: emptyList())

                    categoriesFlow.value = list
                }
                else -> {
                    // A failure stores an empty list, so the next GetCategories tries again.
                    categoriesFlow.value = emptyList()
                }
            }
        }
    }


    /**
     * The answer replaces the whole value, and any failure stores null.
     */
    private fun getMyPurchases() {
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.getMyPurchases() }) {
                is ResultWrapper.ApiSuccess -> {
                    myPurchasesFlow.value = response.value
                }
                else -> {
                    myPurchasesFlow.value = null
                }
            }
        }
    }

    /**
     * Same request as getCarts, but it hides no loader, and a failure leaves the stored cart as it
     * is instead of clearing it.
     */
    private fun refreshCartInfo() {
        viewModelScope.launch {
            when (val response =
                safeApiCall(view = mvpView) { dataManager.getCarts() }) {
                is ResultWrapper.ApiSuccess -> {
                    ShopDataStore.setShopStateCart(response.value)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Cancelling first lets a repeated RefreshShopShowCase replace, not duplicate, a running
     * request.
     */
    private fun refreshShopShowCase() {
        showCaseJob?.cancel()
        showCaseJob = viewModelScope.launch {
            // Suspends once before the request, so a cancel that follows at once takes effect
            // before any call is made.
            yield()
            when (val response =
                safeApiCall(view = mvpView) { dataManager.getShowcase() }) {
                is ResultWrapper.ApiSuccess -> {
                    // A success without pages keeps the showcase already held.
                    response.value?.data?.pages?.let { list ->
                        storeCategoriesFlowList.value = list
                    }
                }
                else -> {

                }
            }
        }
    }

    // The flows and pager as the coroutine pieces of this package (the …Collector, …Continuation
    // and …Loader classes) reach them.
    private val shopItemsPagingFlow = MutableStateFlow<PagingData<app.shop.ShopItem>>(PagingData.empty())
    /**
     * Hands mvpView to the package's other classes typed as a payment view.
     */
    internal fun paymentView(): ui.payment.PaymentView? = mvpView
    internal fun productsPagingFlowOf() = productPagingFlow
    internal fun storesPagingFlowOf() = storesPagingFlow
    internal fun storePagingFlowOf() = feedPagingFlow
    /**
     * Note the names: feedPagingFlowOf returns shopItemsPagingFlow, while storePagingFlowOf
     * returns feedPagingFlow.
     */
    internal fun feedPagingFlowOf() = shopItemsPagingFlow
    /**
     * The query is passed in createStorePagePager's shopId position.
     */
    internal fun createShopItemPagerAction(query: String, adapter: StorePageType) = createStorePagePager(query, adapter)

    /** The shop tab's showcase sections, for the current product type ([loadSections]). */
    private val sectionsFlow = MutableStateFlow<List<ProductSection>>(emptyList())
    /**
     * Screens that show the shop tab read this, and an empty list stays empty.
     */
    val sections: StateFlow<List<ProductSection>> get() = sectionsFlow

    /**
     * The showcase sections as a screen that sets its own product type first (the charity
     * showcase) collects them: null until loaded; collecting loads the current type's sections.
     */
    val showcaseSections: StateFlow<List<ProductSection>?> = flow {
        // Loads on every start of collection. WhileSubscribed stops the upstream when the last
        // collector leaves, so the next collector triggers a fresh load.
        loadSections()
        // Empty lists become null, so the screen can tell "not loaded yet" from loaded sections.
        emitAll(sectionsFlow.map { it.ifEmpty { null } })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Brings the showcase up to date: the cart is fetched again, so the shown counts follow it,
     * and the sections of the current product type are loaded.
     */
    fun sync() {
        // The cart request and the section request run in separate coroutines and finish in either
        // order.
        getCarts()
        viewModelScope.launch { loadSections() }
    }

    /**
     * The end of the showcase list was reached. The showcase endpoint has no pages, so this only
     * loads the sections when none are shown yet.
     */
    suspend fun loadMore() {
        // Sections already shown are not reloaded, so scrolling to the end triggers at most one
        // request.
        if (sectionsFlow.value.isEmpty()) loadSections()
    }

    /** A product's count changed in a showcase row: the cart is updated by one. */
    fun updateProductCount(productId: String, increase: Boolean) = addToCart(productId, increase)

    private suspend fun loadSections() {
        // The product type is read at call time, so a screen that sets ProductTypeHolder before
        // collecting gets that type's sections.
        val productType = ProductTypeHolder.productType.type
        when (val response = safeApiCall(view = mvpView) { dataManager.getProductSection(productType, "android") }) {
            // A response without sections keeps the sections already shown.
            is ResultWrapper.ApiSuccess -> response.value?.data?.sections?.let { sectionsFlow.value = it }
            else -> {}
        }
    }

    /**
     * Only clears the list; the RefreshShopShowCase intent is what fetches it again.
     */
    override fun refreshShowCase() {
        viewModelScope.launch {
            storeCategoriesFlowList.value = null
        }
    }

    /**
     * Resetting to the emptyStores instance is what lets performGetStores' identity check pass and
     * rebuild the pager with the remembered adapter.
     */
    override fun refreshStoresList() {
        if (this::mAdapter.isInitialized) {
            viewModelScope.launch {
                storesPagingFlow.value = emptyStores
                performGetStores(mAdapter)
            }
        }
    }

    /**
     * Clears both the last result and the progress, so getLoadingState reports false afterwards.
     */
    override fun refreshFileStateFlow() {
        viewModelScope.launch {
            uploadResultFlow.value = null
            uploadProgress.value = null
        }
    }

    /**
     * The next getPurchases call fetches again because cartFlow is null.
     */
    override fun refreshPurchaseState() {
        viewModelScope.launch {
            cartFlow.value = null
        }
    }

    private fun getUserInfo() {
        viewModelScope.launch {
            // A snapshot: later changes in DataManager appear only after the next GetUserInfo.
            userFlow.value = dataManager.getUser()
        }
    }

    /**
     * A success without items keeps the sort keys already held, and a failure changes nothing.
     */
    private fun getSortKeyList() {
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.getShopSortConfig() }) {
                is ResultWrapper.ApiSuccess -> {
                    response.value?.items?.let {
                        sortKeysFlow.value = it
                    }
                }
                else -> {}
            }

        }
    }


    /**
     * A success stores the items as given, which may be null, and any failure also stores null.
     */
    private fun getRelatedProducts(productId: String) {
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.getRelatedProducts(productId = productId) }) {
                is ResultWrapper.ApiSuccess -> {
                    productsFlow.value = response.value?.items
                }
                else -> {
                    productsFlow.value = null
                }
            }
        }
    }

    /**
     * Both flows come from the same answer. A missing data object keeps both old lists, and a
     * failure changes neither.
     */
    private fun getStoreAndSubCategoryList(categoryId: String) {
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.getStoreAndSubCategoryListByCategoryId(categoryId) }) {
                is ResultWrapper.ApiSuccess -> {
                    response.value?.data?.let {
                        storesFlow.value = it.items
                        storeSubCategoriesFlow.value = it.subCategories
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Returns early while an order is already held; initCart or refreshPurchaseState must clear it
     * first to force a reload. A failure stores null, so the next call tries again.
     */
    override fun getPurchases(cartId: String) {
        if (cartFlow.value != null) return
        viewModelScope.launch {
            mvpView?.showLoading()
            val response = safeApiCall(view = mvpView) { dataManager.getCartTransactionDetails(cartId) }
            // The loader is hidden on the main dispatcher before the result is stored, whether the
            // request succeeded or not.
            withContext(Dispatchers.Main) {
                mvpView?.hideLoading()
            }
            when (response) {
                is ResultWrapper.ApiSuccess -> {
                    cartFlow.value = response.value
                }
                else -> {
                    cartFlow.value = null
                }
            }
        }
    }

    /**
     * Shows the loader before launching. After the request it sends GetCarts, which suspends until
     * the intent loop receives it, so the cart list is fetched again whatever the outcome.
     */
    override fun deleteShopCart(request: DeleteCartRequest) {
        mvpView?.showLoading()
        viewModelScope.launch {
            val response = safeApiCall(view = mvpView) { dataManager.deleteCarts(request) }
            withContext(Dispatchers.Main) {
                mvpView?.hideLoading()
            }
            eventChannel.send(ShopIntent.GetCarts)
            when (response) {
                is ResultWrapper.ApiSuccess -> {
                    ShopDataStore.setShopStateCart(response.value)
                }
                else -> {
                    // On failure the loader is hidden a second time and the stored cart is
                    // cleared.
                    withContext(Dispatchers.Main) {
                        mvpView?.hideLoading()
                    }
                    ShopDataStore.clearShopStateCart()
                }
            }
        }
    }

    /**
     * Shows the loader before the request and hides it on the main dispatcher afterwards, whatever
     * the outcome.
     */
    private fun performGetProductById(id: String) {
        mvpView?.showLoading()
        viewModelScope.launch {
            val value = safeApiCall(view = mvpView) { dataManager.getProductById(id) }
            withContext(Dispatchers.Main) {
                mvpView?.hideLoading()
            }
            when (value) {
                is ResultWrapper.ApiSuccess -> {
                    // A success without a product returns here and keeps the empty Product()
                    // placed by ShowProduct.
                    val product = value.value?.data?.product ?: return@launch
                    // Ratings and comments come in a field next to the product and are copied onto
                    // it; when missing, the product gets an empty list.
                    product.rateAndComments = value.value?.data?.rateAndComments ?: emptyList()
                    productFlow.value = product
                }
                else -> {

                }
            }
        }
    }


    /**
     * Only the newest category request feeds productPagingFlow, because the previous job is
     * cancelled before the new one starts.
     */
    private fun performGetSelectedCategoryProducts(id: String, categoryIds: IdType, orderBy : SortType, query : String) {
        selectedCategoryJob?.cancel()
        selectedCategoryJob = viewModelScope.launch {
            // If the job was cancelled before its body ran, it builds no pager.
            if (isActive) {
                createProductPager(id, categoryIds, orderBy, query)
                    .flow.cachedIn(viewModelScope)
                    .collectLatest {
                        productPagingFlow.value = it
                    }
            }
        }
    }

    /**
     * Pages hold 9 items. The query is saved in shopQuery, and the pages go into showCaseFlow,
     * which screens read as tagProducts.
     */
    private fun performGetShopProductByTag(
        shopId: String,
        tag: String,
        kind: String,
        query: String,
        categoryIds: IdType,
        orderBy: String,
    ) {
        shopQuery = query
        viewModelScope.launch {
            createShopProductPager(shopId, tag, kind, query, categoryIds, orderBy)
                .flow.cachedIn(viewModelScope)
                .collectLatest {
                showCaseFlow.value = it
            }
        }
    }

    /**
     * Pages of 5 items from a source that receives storeFlow along with the shop id and page type.
     */
    private fun performGetStorePageInfo(shopId: String, shopType: StorePageType) {
        viewModelScope.launch {
            viewModelScope.launch {
                createStorePagePager(shopId, shopType)
                    .flow.cachedIn(viewModelScope)
                    .collectLatest {
                        feedPagingFlow.value = it
                    }
            }
        }
    }

    /**
     * Remembers the adapter for refreshStoresList. Stores are fetched once: if the flow holds
     * anything other than the emptyStores instance, the coroutine cancels itself and returns. Only
     * refreshStoresList puts emptyStores back, which allows a reload.
     */
    private fun performGetStores(adapter: StoresAdapter) {
        mAdapter = adapter
        viewModelScope.launch {
            // Stores are already loaded.
            if (storesPagingFlow.value !== emptyStores) {
                cancel()
                return@launch
            }
            createStoresPager(adapter)
                .flow.cachedIn(viewModelScope)
                .collectLatest { storePagingData ->
                    storesPagingFlow.value = storePagingData
                }
        }
    }

    /**
     * The request is sent as a hash map. Any outcome other than success returns null, which the
     * caller stores and so clears the previous answer.
     */
    private suspend fun performPostExtraInfo(request : ExtraInfoRequest) : ExtraInfoResponse?{
        return when (val response = safeApiCall(view = mvpView) { dataManager.updateExtraInfo(request.toHashMap()) }) {
            is ResultWrapper.ApiSuccess -> response.value
            else -> null
        }
    }


    /**
     * Pages of 9 items, with an initial load of the same size.
     */
    private fun createShopProductPager(
        shopId: String,
        tag: String,
        kind: String,
        query: String,
        categoryIds: IdType,
        orderBy: String,
    ): Pager<Int, TagProduct> = Pager(PagingConfig(pageSize = 9, initialLoadSize = 9)) {
        TagProductsPagingSource(dataManager, mvpView, kind, shopId, tag, query, categoryIds = categoryIds, orderBy = orderBy)
    }

    /**
     * The text is stored before the old search is cancelled, so searchPagingFlowText always names
     * the latest query, even before results arrive.
     */
    private fun searchInShop(query: String, shopId: String) {
        searchPagingFlowText = query
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Suspends once, so the previous job's cancellation takes effect before the new pager
            // is built.
            yield()
            createSearchPager(query, shopId)
                .flow.cachedIn(viewModelScope)
                .collectLatest {
                    searchResultsFlow.value = it
                }
        }
    }

    /**
     * Pages of 10 results each with no placeholders, so the list size is only what has loaded.
     */
    private fun createSearchPager(query: String, shopId: String): Pager<Int, SearchResult> =
        Pager(PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 10)) {
            SearchPagingSource(dataManager, mvpView, query, shopId)
        }

    /**
     * Pages of 5 stores with no placeholders; the paging source also receives the adapter.
     */
    private fun createStoresPager(adapter: StoresAdapter): Pager<Int, Store> =
        Pager(PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 5)) {
            StoresPagingSource(dataManager, mvpView, adapter)
        }

    /**
     * The paging source gets storeFlow, through which it can publish the loaded store.
     */
    private fun createStorePagePager(shopId: String, shopType: StorePageType): Pager<Int, StorePageItem> =
        Pager(PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 5)) {
            StorePagePagingSource(dataManager, mvpView, shopId, shopType, storeFlow)
        }

    /**
     * Pages of 5 products for the category id, filtered by categoryIds and the query and ordered
     * by orderBy.
     */
    private fun createProductPager(
        id: String,
        categoryIds: IdType,
        orderBy: SortType,
        query: String,
    ): Pager<Int, Product> = Pager(PagingConfig(pageSize = 5, initialLoadSize = 5)) {
        CategoryProductsPagingSource(dataManager, id, query, categoryIds, mvpView, orderBy)
    }

    /**
     * Updates the search text that screens read through query and searchQuery.
     */
    override fun setQueryFlow(query: String) {
        viewModelScope.launch {
            queryFlow.value = query
        }
    }

    /**
     * Stores a cart answer received elsewhere, in the same place as the cart requests here.
     */
    override fun handleResponse(response: CartResponse) {
        viewModelScope.launch {
            ShopDataStore.setShopStateCart(response)
        }
    }

    /**
     * The product id is captured before the request, so the answer is applied only if the same
     * product is still shown. The analytics event logs the toggled state (!isFavorite). When the
     * request fails or returns no data, a copy with an unchanged flag but the counter raised by
     * one (3 becomes 4, say) is emitted. That copy is not equal to the current value, so the
     * StateFlow emits it.
     */
    private fun addProductToWishList() {
        wishListJob?.cancel()
        val productId = product.value.id
        ShopEvents.logAddToWishList(productFlow.value, !productFlow.value.isFavorite)
        wishListJob = viewModelScope.launch {
            val result = safeApiCall(view = mvpView) { dataManager.addToWishList(productId) }
            if (result !is ResultWrapper.ApiSuccess) {
                // Re-emit the current state so the UI drops the optimistic change.
                if (productFlow.value.id == productId) {
                    productFlow.value = product.value.copy(
                        isFavorite = product.value.isFavorite,
                        countToResendCurrentState = product.value.countToResendCurrentState + 1
                    )
                }
                return@launch
            }
            val favorite = result.value?.data
            // A success with data applies the server's flag only when the returned id matches the
            // shown product; with no data, the unchanged state is re-emitted the same way as on
            // failure.
            if (favorite != null) {
                if (productFlow.value.id == favorite.id) {
                    productFlow.value = product.value.copy(isFavorite = favorite.isFavorite)
                }
            } else if (productFlow.value.id == productId) {
                productFlow.value = product.value.copy(
                    isFavorite = product.value.isFavorite,
                    countToResendCurrentState = product.value.countToResendCurrentState + 1
                )
            }
        }
    }

    /**
     * Writes productType onto the given Product instance before logging and sending it. A null
     * product is still sent to DataManager, only without the analytics event. A failure clears the
     * stored cart.
     */
    private fun addToCart(
        product: Product?,
        isIncrease: Boolean,
        cartItemId: String,
        variants: ArrayList<Product.Variant>,
        productType: String,
        shopId: String,
    ) {
        product?.productType = productType
        if (product != null) {
            ShopEvents.logAddToCart(product, isIncrease)
        }
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) {
                dataManager.addProductToCart(product, shopId, isIncrease, cartItemId, variants)
            }) {
                is ResultWrapper.ApiSuccess -> ShopDataStore.setShopStateCart(response.value)
                else -> ShopDataStore.clearShopStateCart()
            }
        }
    }

    /**
     * Same as the product-based addToCart but identified by id, with no analytics event.
     */
    private fun addToCart(productId: String, isIncrease: Boolean) {
        viewModelScope.launch {
            when (val response = safeApiCall(view = mvpView) { dataManager.addToCart(productId, isIncrease) }) {
                is ResultWrapper.ApiSuccess -> ShopDataStore.setShopStateCart(response.value)
                else -> ShopDataStore.clearShopStateCart()
            }
        }
    }

    /**
     * Hides the screen's loader after the request, whether it succeeded or not. A success stores
     * the cart, and a failure clears it.
     */
    private fun getCarts() {
        viewModelScope.launch {
            val response = safeApiCall(view = mvpView) { dataManager.getCarts() }
            withContext(Dispatchers.Main) {
                mvpView?.hideLoading()
            }
            when (response) {
                is ResultWrapper.ApiSuccess -> ShopDataStore.setShopStateCart(response.value)
                else -> ShopDataStore.clearShopStateCart()
            }
        }
    }


    /**
     * Builds a multipart form with one part named "file" whose filename is "file." followed by
     * query, so a query of "jpg" gives "file.jpg". The progress callback writes each value into
     * progressFlow from a new coroutine. A new call cancels the running upload.
     */
    private fun uploadFile(
        dialogMessage: String,
        imageFile: File,
        query: String,
        ureId: String,
    ) {
        ShopAnalytics.debug("uploadFile " + imageFile.totalSpace + " " + query)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file", "file.$query",
                imageFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
            .build()

        val progressResponseBody = ProgressRequestBody(body) { progress ->
            ShopAnalytics.verbose("progress==> $progress")
            viewModelScope.launch {
                progressFlow.value = progress
            }
        }

        uploadJob?.cancel()
        uploadJob = viewModelScope.launch {
            coroutineScope {
                progressFlow.value = 0
            }
            // safeApiCall is told to show neither loader nor error, so each failure kind is
            // reported by the branches below.
            val result = safeApiCall(view = mvpView, showLoading = false, showError = false) {
                dataManager.uploadFile(progressResponseBody, dialogMessage)
            }
            coroutineScope {
                // Reset to null before the result is handled, so getLoadingState turns false even
                // when the upload fails.
                progressFlow.value = null
            }
            when (result) {
                is ResultWrapper.ApiSuccess -> {
                    ShopAnalytics.debug("ResultWrapper.Success")
                    result.value?.data?.apply {
                        // The ureId given with the intent is written onto the uploaded file before
                        // it is published.
                        this.ureId = ureId
                        uploadResultFlow.value = this
                    }
                }
                is ResultWrapper.Error -> {
                    ShopAnalytics.debug("ResultWrapper.Error")
                    uploadResultFlow.value = null
                    mvpView?.showError(result.errorResponse.toString())
                }
                is ResultWrapper.HttpErrors -> {
                    uploadResultFlow.value = null
                    ShopAnalytics.debug("ResultWrapper.HttpErrors $mvpView")
                    // Uses the error code's message when present, otherwise a fixed text.
                    messageChannel.send(result.errorResponseCode?.message ?: "خطایی در آپلود فایل رخ داد")
                }
                ResultWrapper.Incomplete -> {
                    ShopAnalytics.debug("ResultWrapper.Error")
                    uploadResultFlow.value = null
                }
                else -> {}
            }
        }
    }


    // The names the shop screens use for the state and calls above.

    fun attach(view: BaseView?) = attachView(view)

    /**
     * Reloads the stores only if an adapter was set earlier.
     */
    fun refreshStores() = refreshStoresList()

    /** The text of the store search. */
    val searchQuery: String get() = query.value

    /**
     * Stores the cart answer in ShopDataStore, the same as handleResponse.
     */
    fun setCartResponse(response: CartResponse) = handleResponse(response)

    /**
     * Only stores the category; nothing shown here reads shopInfo.
     */
    fun setCategory(category: Category) {
        shopInfo = category
    }

    /**
     * Deletes the carts of the request, then fetches the cart list again through GetCarts.
     */
    fun loadPage(request: DeleteCartRequest) = deleteShopCart(request)

    /**
     * Fetches the cart again and hides the loader afterwards.
     */
    fun refreshCart() = getCarts()

    /** Pays the carts of [request]: the payment made for them goes to the screen's payment sheet. */
    fun payCarts(request: CartInvoiceRequest) {
        // Only a success with a non-null payment reaches the screen; other outcomes are left to
        // safeApiCall.
        viewModelScope.launch {
            val response = safeApiCall(view = mvpView) { dataManager.payShopCart(request) }
            if (response is ResultWrapper.ApiSuccess) response.value?.let { mvpView?.showPaymentUrl(it) }
        }
    }

    /** Starts an order screen afresh: the order held before is dropped. */
    fun initCart() = refreshPurchaseState()

    /**
     * Skips the request while an order is already held.
     */
    fun loadOrder(cartId: String) = getPurchases(cartId)

    fun getOrderDetails(): StateFlow<PurchaseDetails?> = purchaseDetails

    /**
     * getActionChannel, getEventChannel and observeActions all return the same actions channel.
     */
    @JvmName("actionChannelOf")
    fun getActionChannel(): Channel<ShopAction> = actions

    /** The screens' action channel ([actions]). */
    @JvmName("actionEventChannel")
    fun getEventChannel(): Channel<ShopAction> = actions

    /**
     * Returns the actions channel, the same one the two functions above return.
     */
    fun observeActions(): Channel<ShopAction> = actions

    /**
     * Returns the user snapshot from the last GetUserInfo, not the settings of a separate source.
     */
    fun getSettings(): StateFlow<UserInfo?> = user

    fun getProductState(): StateFlow<Product> = product

    /**
     * Null while idle, otherwise the latest upload progress value.
     */
    fun getProgressState(): StateFlow<Int?> = uploadProgress

    /** True while a file upload runs. */
    fun getLoadingState(): Flow<Boolean> = uploadProgress.map { it != null }

    /**
     * Null until an upload succeeds and after a failed one.
     */
    fun getUploadResultState(): StateFlow<UploadFileResponse.UploadedFile?> = uploadResult

    /** Messages for the user, each received once. */
    fun getTitleState(): Flow<String> = messageChannel.receiveAsFlow()

    // The screens' actions are consumed from the start (the rendezvous channels wait for it).
    init {
        // Runs after every property initializer above, so both channels exist when the loops
        // start. A second call would add competing consumers, and each item would then reach only
        // one of them.
        handleIntent()
    }
}
