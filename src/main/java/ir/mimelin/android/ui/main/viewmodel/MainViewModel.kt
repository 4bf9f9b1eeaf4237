/*
 * Holds the state for the main screen's tabs (home showcase, profile, invite, income, learning and
 * channel list) in one view model, with each piece of data kept in its own flow and loaded from
 * DataManager through safeApiCall. Screens send MainIntent values into the events channel;
 * handleIntent reads them one at a time and hands each to a loader, and anything it does not match
 * goes to handleEvent. Most loaders return at once while their flow already holds a value, so data
 * is fetched once and fetched again only after its flow is set back to null by an update method, a
 * refresh intent or resetIntentRequest. init must run first: it attaches the navigator, which
 * safeApiCall and the paging sources use, and then starts consuming intents. The channel and
 * learning lists are built with Paging 3 Pagers and cached in viewModelScope.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import config.AppConfigResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import event.MarkupEvent
import events.ChannelEvent
import events.ProfileEvent
import events.ScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onSubscription
import messaging.InAppMessagingApi.InAppMessagingData
import shop.dto.ProductCategory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import banner.BannerContract
import base.BaseViewModel
import channel.ChannelItem
import credit.MinCreditTransferResponse
import app.datamanager.DataManager
import element.ElementRequest
import element.ElementsResponse
import ir.mimelin.android.ui.main.viewmodel.IncomeGuidePagingSource
import ir.mimelin.android.ui.main.viewmodel.ChannelPagingSource
import home.HomeContract
import home.InviteContract
import home.LearnContract
import home.ProfileContract
import home.ShopContract
import intent.MainIntent
import ir.mimelin.android.data.model.api.element.Element
import item.HomeItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.data.UserRoleState
import app.model.AppSettings
import base.Screen
import roles.RoleSelection
import state.ProfileState
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import learn.LearnComponentResponse
import markup.MarkUpContract
import markup.ApiResponse
import message.Message
import model.LatestInviteesResponse
import api.user.InviteLimits as PreRegisteredFriendsResponse
import model.Profit
import model.ProfitListRequest
import model.ReferIds
import model.RoleResponse
import model.User
import model.UserProfitRequest
import api.ApiResult
import network.safeApiCall
import prefs.Preferences
import app.ui.main.ShopView
import stats.StatsResponse
import util.ElementType
import util.toSliderItems

/**
 * Hilt builds this with the DataManager, and each tab reaches it through its own contract
 * interface, so several members below are only other names for the same flows.
 */
@HiltViewModel
class MainViewModel @Inject constructor(dataManager: DataManager) : BaseViewModel<ShopView>(dataManager), HomeContract,
    ProfileContract, MarkUpContract, ShopContract, LearnContract, InviteContract, BannerContract {

    /**
     * A rendezvous Channel with no buffer, so a screen's send suspends until handleIntent's
     * consumeEach takes the intent; sends made before handleIntent starts wait rather than fail.
     */
    override val events = Channel<MainIntent>()

    /**
     * Null while signed out or before loading; refreshUserInfo, setUser, getLocalUserInfo and
     * resetIntentRequest write it, and profileState combines it with the role.
     */
    val userFlow = MutableStateFlow<User?>(null)
    /**
     * Holds the user's role, not learning cards; performGetRole fills it and profileState reads
     * it.
     */
    private val learnFlow: MutableStateFlow<RoleResponse.Data.Role?> by lazy { MutableStateFlow(null) }
    private var updateTimeFlag: Boolean = true
    /**
     * No replay, so a markup list reaches only collectors active when it is emitted;
     * clearMarkupFlow pushes an empty pair to reset them.
     */
    private val markUpPairFlow by lazy { MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>>() }
    /**
     * Starts from the stored intro-seen flag, read on first access, and becomes true on
     * MainIntent.IntroSeen.
     */
    private val booleanFlow by lazy { MutableStateFlow(dataManager.isIntroSeen()) }

    /**
     * Markup lists cached by id in insertion order; getMarkUp keeps one entry per id and
     * resetIntentRequest empties it.
     */
    private val markUps = ArrayList<Pair<String, ArrayList<ApiResponse.FineItem>>>()
    /**
     * Holds the ReferIds; null until performGetReferIds succeeds, and set back to null by
     * updateReferIds to force a reload.
     */
    private val roleStateFlow: MutableStateFlow<ReferIds?> by lazy { MutableStateFlow(null) }

    //region invite Contract
    private var referIdsFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Filled by getLastWeekInvitees with the count as text.
     */
    private var totalInviteesFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Filled by getPreRegisteredFriendsData; null after a failure, so the next call retries.
     */
    private var inviteesFlow: MutableStateFlow<PreRegisteredFriendsResponse.Data?> = MutableStateFlow(null)
    /**
     * Sum of the counts getDeletedReferIdInvitees receives; 0 on failure.
     */
    private var deletedInviteesFlow: MutableStateFlow<Int?> = MutableStateFlow(null)
    //endregion

    private val latestInviteesFlow = MutableStateFlow<ArrayList<LatestInviteesResponse.Invitee>?>(null)
    /**
     * The banner flows below stay null until a successful load, so a failed load is retried on the
     * next request.
     */
    private val idsBannerFlow = MutableStateFlow<ElementsResponse.Data?>(null)
    /**
     * Filled by getMinCreditTransfer, "0" on failure.
     */
    private var minCreditTransferFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    private var incomeBannerFlow: MutableStateFlow<ElementsResponse.Data?> = MutableStateFlow(null)
    private val inviteesBannerFlow: MutableStateFlow<ElementsResponse.Data?> by lazy { MutableStateFlow(null) }
    /**
     * The amount for day 0 from getTodayUserProfit; 0 when absent or on failure.
     */
    private var todayProfitFlow: MutableStateFlow<Int?> = MutableStateFlow(null)
    private var latestProfitListFlow: MutableStateFlow<ArrayList<Profit>?> = MutableStateFlow(null)
    /**
     * Null until performShowcaseSlider runs; RefreshShowcaseSlider nulls it to force a reload.
     */
    private var showcaseSliderFlow: MutableStateFlow<HomeItem.Slider?> = MutableStateFlow(null)
    private var showcaseBannerFlow: MutableStateFlow<ElementsResponse.Data?> = MutableStateFlow(null)
    /**
     * Holds a whole paging Flow rather than pages; each getChannels replaces it with a new Pager
     * flow, and null means the list was never requested.
     */
    private val channelsFlow = MutableStateFlow<Flow<PagingData<ChannelItem>>?>(null)
    /**
     * Read-only view handed to the screens through getChannelsState and pagingData.
     */
    private val channels: StateFlow<Flow<PagingData<ChannelItem>>?> = channelsFlow
    /**
     * Collected by attach and passed to the view's showStats.
     */
    private val statsFlow: MutableStateFlow<StatsResponse.Data?> by lazy { MutableStateFlow(null) }
    /**
     * Receives the message carried by MainIntent.ShowMessage.
     */
    private val messageFlow: MutableStateFlow<Message?> by lazy { MutableStateFlow(null) }
    /** The learning cards' first state, before paging has started. */
    private val noLearnComponents by lazy { PagingData.empty<LearnComponentResponse.Component>() }
    /**
     * Starts holding the noLearnComponents instance itself; handleIntent checks for that exact
     * instance to decide whether paging has begun.
     */
    private val learnComponentsFlow by lazy {
        MutableStateFlow(noLearnComponents)
    }
    private val learnComponents: StateFlow<PagingData<LearnComponentResponse.Component>> =
        learnComponentsFlow.asStateFlow()

    /**
     * The coroutine of the latest getChannels call, cancelled when another call starts.
     */
    private var job: Job? = null
    var position = 0
    /**
     * Set by refreshUserInfo to whether the fetched user's id differs from the stored one; read by
     * isRefreshing.
     */
    override var refreshing = false

    override fun getReferIdsState(): StateFlow<ReferIds?> = roleStateFlow

    fun isUserLoggedIn(): Boolean = dataManager.isUserLoggedIn()

    /**
     * Loads once: while ids are present it returns at once, and a failed call stores null so the
     * next call tries again.
     */
    fun performGetReferIds() {
        if (roleStateFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getReferIds() }
            roleStateFlow.value = if (result is ApiResult.Success) result.data else null
        }
    }

    /**
     * The login check runs inside the coroutine, so a signed-out user leaves the stored role
     * untouched; a failed call clears it.
     */
    fun performGetRole() {
        viewModelScope.launch {
            if (!dataManager.isUserLoggedIn()) {
                return@launch
            }
            val result = safeApiCall(view = navigator) { dataManager.getRole() }
            learnFlow.value = if (result is ApiResult.Success) result.data?.data?.role else null
        }
    }

    override fun getRoleState(): StateFlow<RoleResponse.Data.Role?> = learnFlow

    /**
     * Fire-and-forget: the result is discarded and only safeApiCall's handling through the
     * navigator applies.
     */
    fun performReadLearnComponent(id: String) {
        viewModelScope.launch {
            safeApiCall(view = navigator) { dataManager.readLearnComponent(id) }
        }
    }

    /**
     * Runs in the caller's coroutine. A failed or empty response still stores a non-null Slider
     * with no items, so later calls skip the network until RefreshShowcaseSlider first emits null.
     */
    suspend fun performShowcaseSlider() {
        if (showcaseSliderState().value != null) {
            return
        }
        // The section is sent twice, once as the getElements argument and once inside the
        // request's query map.
        val request = ElementRequest(type = ElementType.SLIDER, section = "showcase")
        val newResult = safeApiCall(view = navigator) {
            dataManager.getElements("showcase", request.toQueryMap())
        }
        val list: List<Element> = if (newResult is ApiResult.Success) {
            newResult.data?.data?.elements ?: emptyList()
        } else {
            emptyList()
        }
        showcaseSliderFlow.value = HomeItem.Slider(11f, toSliderItems(list))
    }

    /**
     * Shows the stored user at once, then replaces it with the fetched one; a failed fetch leaves
     * userFlow null even though the stored user was shown.
     */
    fun refreshUserInfo() {
        viewModelScope.launch {
            if (!dataManager.isUserLoggedIn()) {
                userFlow.value = null
                return@launch
            }
            userFlow.value = dataManager.getCurrentUser()
            val result = safeApiCall(view = navigator) { dataManager.fetchUserInfo() }
            userFlow.value = if (result is ApiResult.Success) {
                // A different id means another account is now signed in
                refreshing = dataManager.getCurrentUser()?.id != result.data?.user?.id
                if (refreshing) {
                    navigator?.onUserChanged()
                }
                // The unread badge is shown only for a positive count; null or 0 shows nothing.
                val unreadCount = result.data?.user?.notification?.unreadCount
                if (unreadCount != null && unreadCount > 0) {
                    navigator?.showUnreadNotificationCount(unreadCount)
                }
                // Saving here also makes the next refresh compare against this user.
                dataManager.saveUser(result.data?.user)
                result.data?.user
            } else {
                null
            }
        }
    }

    /**
     * The collector lives as long as viewModelScope and gets statsFlow's current value first, null
     * included; each call starts one more collector.
     */
    fun attach(navigator: ShopView) {
        super.onAttach(navigator)
        viewModelScope.launch {
            statsFlow.collect { stats -> navigator.showStats(stats) }
        }
    }

    fun setUser(user: User?) {
        userFlow.value = user
    }

    /**
     * One coroutine drains the channel in order. Most branches launch their own coroutine or
     * return quickly, so a slow request does not hold up later intents; ShowMessage and IntroSeen
     * emit within the loop itself. A second call would add a second consumer, and the two would
     * split the intents between them.
     */
    override fun handleIntent() {
        viewModelScope.launch {
            getIntentChannel().consumeEach { intent ->
                when (intent) {
                    MainIntent.RefreshUserInfo -> refreshUserInfo()
                    is MainIntent.OpenLink -> {
                        navigator?.dismissDialog()
                        navigator?.openLink(intent.link, dataManager.getPreferences().getLanguage())
                    }
                    // Launched because performShowcaseSlider suspends and would otherwise stall
                    // the intent loop.
                    MainIntent.ShowShowcaseSlider -> viewModelScope.launch { performShowcaseSlider() }
                    MainIntent.GetRole -> performGetRole()
                    is MainIntent.GetChannels -> if (intent.force) getChannels()
                    // Emitting null first clears the guard in performShowcaseSlider so it fetches
                    // again.
                    MainIntent.RefreshShowcaseSlider -> viewModelScope.launch {
                        showcaseSliderFlow.emit(null)
                        performShowcaseSlider()
                    }
                    is MainIntent.GetMarkUp -> getMarkUp(intent.id)
                    MainIntent.GetReferIds -> performGetReferIds()
                    MainIntent.GetTotalInvitees -> getTotalInvitees()
                    MainIntent.GetLastWeekInvitees -> getLastWeekInvitees()
                    MainIntent.GetPreRegisteredFriends -> getPreRegisteredFriendsData()
                    MainIntent.GetDeletedReferIdInvitees -> getDeletedReferIdInvitees()
                    MainIntent.GetLatestInvitees -> getLatestInvitees()
                    MainIntent.GetTodayUserProfit -> getTodayUserProfit()
                    MainIntent.GetInviteesBanner -> getInviteesBanner()
                    MainIntent.GetIdsBanner -> getIdsBanner()
                    MainIntent.GetIncomeBanner -> getIncomeBanner()
                    MainIntent.GetMinCreditTransfer -> getMinCreditTransfer()
                    MainIntent.GetShowCaseBanner -> getShowCaseBanner()
                    is MainIntent.ShowMessage -> messageFlow.emit(intent.message)
                    MainIntent.GetLearnComponents -> {
                        // Paging starts only while the state still holds its first, empty
                        // PagingData (a new empty one would never compare equal to it).
                        if (learnComponentsState().value === noLearnComponents) {
                            getLearnComponentPagingData()
                        }
                    }
                    is MainIntent.ReadLearnComponent -> performReadLearnComponent(intent.id)
                    // Saved before the emit so the flag is already stored when observeBadgeHidden
                    // turns true.
                    MainIntent.IntroSeen -> {
                        dataManager.setIntroSeen()
                        booleanFlow.emit(true)
                    }
                    // Screen, profile, markup and channel events share this channel.
                    else -> handleEvent(intent)
                }
            }
        }
    }

    override fun getIdsBannerState(): StateFlow<ElementsResponse.Data?> = idsBannerFlow

    override fun getTodayProfitState(): StateFlow<Int?> = todayProfitFlow

    /**
     * Nulls the flow first so getPreRegisteredFriendsData's guard lets a new request through.
     */
    override fun updatePreregisterFriends() {
        viewModelScope.launch {
            inviteesFlow.emit(null)
            getPreRegisteredFriendsData()
        }
    }

    override fun getMinCreditTransferState(): StateFlow<String?> = minCreditTransferFlow

    override fun learnComponentsState(): StateFlow<PagingData<LearnComponentResponse.Component>> = learnComponents

    override fun getIntentChannel(): Channel<MainIntent> = events

    override fun getLatestProfitListState(): StateFlow<ArrayList<Profit>?> = latestProfitListFlow

    override fun getDeletedInviteesState(): StateFlow<Int?> = deletedInviteesFlow

    /**
     * Reloads the user and tells the channel list to reload; with no subscriber on
     * channelRefreshes the signal is lost, because that flow neither replays nor buffers.
     */
    override fun onRefresh() {
        refreshUserInfo()
        viewModelScope.launch { channelRefreshes.emit(Unit) }
    }

    /**
     * Each pull to refresh of the main screen; the channel list reloads on it. A list that has not
     * loaded yet is asked for at once, when the Messages tab starts listening.
     */
    private val channelRefreshes = MutableSharedFlow<Unit>()
    /**
     * onSubscription runs once per collector, so only a newly subscribing collector receives the
     * extra Unit, and only while channelsFlow is still null.
     */
    val refreshRequests: SharedFlow<Unit>
        get() = channelRefreshes.onSubscription { if (channelsFlow.value == null) emit(Unit) }

    /** The channel list's pages ([getChannelsState]). */
    val pagingData: StateFlow<Flow<PagingData<ChannelItem>>?> get() = channels

    fun getShowcaseBannerState(): StateFlow<ElementsResponse.Data?> = showcaseBannerFlow

    override fun getInviteesBannerState(): StateFlow<ElementsResponse.Data?> = inviteesBannerFlow

    /**
     * Each call builds a new Pager whose source factory captures the navigator of that moment. The
     * first load asks for 10 items and each later page for 5, with no placeholders.
     */
    fun createChannelsFlow(): Flow<PagingData<ChannelItem>> {
        return Pager(
            config = PagingConfig(pageSize = 5, enablePlaceholders = false, initialLoadSize = 10),
            pagingSourceFactory = { ChannelPagingSource(dataManager, navigator) }
        ).flow
    }

    /**
     * Cancelling the last job means that, of two calls close together, only the later one emits,
     * since the first is still in its delay when cancelled. cachedIn shares the loaded pages among
     * collectors for the life of viewModelScope.
     */
    fun getChannels() {
        job?.cancel()
        job = viewModelScope.launch {
            delay(1L)
            channelsFlow.emit(createChannelsFlow().cachedIn(viewModelScope))
        }
    }

    /**
     * Example: items with counts 2 and 3 store 5. The failure value 0 is non-null, so no retry
     * happens until the flow is reset.
     */
    fun getDeletedReferIdInvitees() {
        if (deletedInviteesFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getDeletedReferIdInvitees() }
            deletedInviteesFlow.value = if (result is ApiResult.Success) {
                var total = 0
                result.data?.data?.items?.forEachIndexed { _, item -> total += item.count }
                total
            } else {
                0
            }
        }
    }

    override fun getPreferences(): Preferences = dataManager.getPreferences()

    /**
     * Stores the banner only on success; a failure keeps null and the next call tries again.
     */
    fun getIdsBanner() {
        if (idsBannerFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getIdsBanner() }
            if (result is ApiResult.Success) {
                idsBannerFlow.emit(result.data?.data)
            }
        }
    }

    fun getStatsState(): StateFlow<StatsResponse.Data?> = statsFlow

    fun getIncomeBanner() {
        if (incomeBannerFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getIncomeBanner() }
            if (result is ApiResult.Success) {
                incomeBannerFlow.emit(result.data?.data)
            }
        }
    }

    /**
     * The empty id and list tell markup collectors there is nothing to show; the cached lists in
     * markUps stay.
     */
    override fun clearMarkupFlow() {
        viewModelScope.launch {
            markUpPairFlow.emit("" to ArrayList())
        }
    }

    fun getInviteesBanner() {
        if (inviteesBannerFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getInviteesBanner() }
            if (result is ApiResult.Success) {
                inviteesBannerFlow.emit(result.data?.data)
            }
        }
    }

    /**
     * A missing count becomes "0", and so does a failure; both block reloads until a reset.
     */
    fun getLastWeekInvitees() {
        if (totalInviteesFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getLastWeekInvitees() }
            totalInviteesFlow.value = if (result is ApiResult.Success) {
                (result.data?.data?.count ?: 0).toString()
            } else {
                "0"
            }
        }
    }

    override fun getUserState(): StateFlow<User?> = userFlow

    /**
     * A failure stores null, so the next call retries.
     */
    fun getLatestInvitees() {
        if (latestInviteesFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getLatestInvitees() }
            latestInviteesFlow.value = if (result is ApiResult.Success) result.data?.invitees else null
        }
    }

    /**
     * Reached from getTodayUserProfit; loads once until the flow is reset.
     */
    fun getLatestProfitList() {
        if (latestProfitListFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val query = ProfitListRequest(0, 3).toQueryMap()
            val result = safeApiCall(view = navigator) { dataManager.getProfitList(query) }
            latestProfitListFlow.value = if (result is ApiResult.Success) result.data?.data?.profits else null
        }
    }

    override fun getMarkUpState(): SharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> = markUpPairFlow

    override fun getChannelsState(): StateFlow<Flow<PagingData<ChannelItem>>?> = channels

    /**
     * collectLatest copies each new PagingData into the state for the life of viewModelScope. Once
     * the first copy replaces noLearnComponents, later GetLearnComponents intents do not start
     * paging again.
     */
    fun getLearnComponentPagingData() {
        viewModelScope.launch {
            createLearnComponentsFlow().cachedIn(viewModelScope).collectLatest {
                learnComponentsFlow.value = it
            }
        }
    }

    override fun getIncomeBannerState(): StateFlow<ElementsResponse.Data?> = incomeBannerFlow

    /**
     * One component per page and on first load, read from the source for the "incomeGuide" key.
     */
    fun createLearnComponentsFlow(): Flow<PagingData<LearnComponentResponse.Component>> {
        return Pager(
            config = PagingConfig(pageSize = 1, enablePlaceholders = false, initialLoadSize = 1),
            pagingSourceFactory = { IncomeGuidePagingSource(dataManager, navigator, "incomeGuide") }
        ).flow
    }

    /**
     * The delete runs in a coroutine; on success updateReferIds clears and reloads the ids, so
     * observers of getReferIdsState see the new list.
     */
    override fun deleteReferId(id: String): Boolean {
        var isDeleted = false
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.deleteReferId(id) }
            isDeleted = if (result is ApiResult.Success) {
                updateReferIds()
                true
            } else {
                false
            }
        }
        return isDeleted
    }

    fun getBooleanState(): StateFlow<Boolean> = booleanFlow.asStateFlow()

    /**
     * Publishes the stored user without any network call.
     */
    fun getLocalUserInfo() {
        viewModelScope.launch {
            userFlow.emit(dataManager.getCurrentUser())
        }
    }

    /**
     * Returns the same flow either way; when it is empty the stored user arrives in it a little
     * later.
     */
    override fun loadUser(): StateFlow<User?> {
        if (userFlow.value != null) {
            return userFlow
        }
        getLocalUserInfo()
        return userFlow
    }

    /**
     * A cached entry is used only if it has items, so an empty one, from a failure or an empty
     * reply, is fetched again. Example: id "a" cached with 2 items emits those 2 without a
     * request.
     */
    fun getMarkUp(id: String) {
        val markUpList = markUps.firstOrNull { it.first == id }?.second
        if (!markUpList.isNullOrEmpty()) {
            viewModelScope.launch {
                markUpPairFlow.emit(id to markUpList)
            }
        } else {
            viewModelScope.launch {
                val result = safeApiCall(view = navigator) { dataManager.getMarkUp(id) }
                // Replace any cached entry for this id with the fresh one
                val cached = markUps.withIndex().firstOrNull { it.value.first == id }
                if (cached != null) {
                    markUps.removeAt(cached.index)
                }
                markUps.add(
                    id to if (result is ApiResult.Success) {
                        result.data?.data?.items ?: ArrayList()
                    } else {
                        ArrayList()
                    }
                )
                markUpPairFlow.emit(markUps.last())
            }
        }
    }

    /**
     * A failure stores "0", which also stops later reloads until resetIntentRequest.
     */
    fun getMinCreditTransfer() {
        if (minCreditTransferFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getMinCreditTransfer() }
            if (result is ApiResult.Success) {
                minCreditTransferFlow.emit(result.data?.data?.minAmount.toString())
            } else {
                minCreditTransferFlow.emit("0")
            }
        }
    }

    fun getPreRegisteredFriendsData() {
        if (inviteesFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getPreRegisteredFriends() }
            inviteesFlow.value = if (result is ApiResult.Success) result.data?.data else null
        }
    }

    /**
     * Nulling first gets past performGetReferIds' early return, so the ids are fetched again.
     */
    override fun updateReferIds() {
        viewModelScope.launch {
            roleStateFlow.emit(null)
            performGetReferIds()
        }
    }

    /**
     * Both failure and a null body leave null, so the next call retries.
     */
    fun getShowCaseBanner() {
        if (showcaseBannerFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.getShowCaseBanner() }
            if (result is ApiResult.Success) {
                showcaseBannerFlow.emit(result.data?.data)
            } else {
                showcaseBannerFlow.emit(null)
            }
        }
    }

    fun showcaseSliderState(): StateFlow<HomeItem.Slider?> = showcaseSliderFlow

    /**
     * Backed by referIdsFlow, which getTotalInvitees fills with the invitee count from the user
     * info.
     */
    override fun getTotalInviteesState(): StateFlow<String?> = referIdsFlow

    /**
     * Either outcome also loads the user and the latest profits. The stored amount is that of the
     * first item whose day is 0; for example items (day 0, 120) and (day 1, 80) give 120, and no
     * such item or a failure gives 0.
     */
    fun getTodayUserProfit() {
        if (todayProfitFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val request = UserProfitRequest(0, 1)
            val result = safeApiCall(view = navigator) { dataManager.getUserProfit(request) }
            todayProfitFlow.value = if (result is ApiResult.Success) {
                loadUser()
                getLatestProfitList()
                result.data?.items?.firstOrNull { it.day == 0 }?.amount ?: 0
            } else {
                loadUser()
                getLatestProfitList()
                0
            }
        }
    }

    /**
     * Makes its own user-info request rather than reading userFlow; a missing count and a failure
     * both give "0".
     */
    fun getTotalInvitees() {
        if (referIdsFlow.value != null) {
            return
        }
        viewModelScope.launch {
            val result = safeApiCall(view = navigator) { dataManager.fetchUserInfo() }
            referIdsFlow.value = if (result is ApiResult.Success) {
                (result.data?.user?.referral?.inviteeCount ?: 0).toString()
            } else {
                "0"
            }
        }
    }

    //region main tab host and home showcase
    private val appConfigFlow = MutableStateFlow<AppConfigResponse.Data?>(null)
    /**
     * Written through value by loadInAppMessages; observeInAppMessages removes its nulls.
     */
    private val inAppMessageFlow = NullStateFlowProvider()
    /**
     * Written with the category of a ScreenEvent.CategorySelected event.
     */
    private val categoryFlow = ShopStateFlowProvider()

    // Other names of the event channel and of members above, as the screens sharing this view
    // model call them.
    val eventChannel: Channel<MainIntent> get() = events

    /**
     * Same channel as events and eventChannel, so a send through any of them reaches handleIntent.
     */
    fun eventChannel(): Channel<MainIntent> = events

    @get:JvmName("userStateFlow")
    val userState: StateFlow<User?> get() = userFlow

    fun clearMarkup() = clearMarkupFlow()

    // The names the earn-income tab reads this view model by (kg.IncomeViewModel).
    fun intentChannel(): Channel<MainIntent> = events

    fun incomeBanner(): StateFlow<ElementsResponse.Data?> = getIncomeBannerState()

    fun markupResult(): SharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> = getMarkUpState()

    fun onMarkupClosed() = clearMarkupFlow()

    fun user(): StateFlow<User?> = getUserState()

    fun minTransferCredit(): StateFlow<String?> = getMinCreditTransferState()

    fun todayProfit(): StateFlow<Int?> = getTodayProfitState()

    fun latestProfits(): StateFlow<ArrayList<Profit>?> = getLatestProfitListState()

    fun refresh() = onRefresh()

    fun isLoggedIn(): Boolean = isUserLoggedIn()

    fun refreshData() = refreshUserInfo()

    /** Attaches the tab host and starts handling the event channel; call once per view model. */
    fun init(view: ShopView) {
        // The order matters: the navigator has to be attached before queued intents run, as their
        // requests report through it.
        attach(view)
        handleIntent()
    }

    /** The app config, with the inbox's unread count; null until the first Sync. */
    fun observeAppConfig(): StateFlow<AppConfigResponse.Data?> = appConfigFlow

    fun observeInAppMessages(): Flow<InAppMessagingData> = inAppMessageFlow.filterNotNull()

    /** The Income tab's badge is hidden once the income intro has been seen. */
    fun observeBadgeHidden(): StateFlow<Boolean> = getBooleanState()

    /** The shop section a link asked for, for the home showcase to open; SHOP at first. */
    fun getCategoryState(): StateFlow<ProductCategory?> = categoryFlow

    /**
     * Receives whatever handleIntent's when does not match; events not listed here are ignored.
     */
    private fun handleEvent(event: MainIntent) {
        when (event) {
            ScreenEvent.Load, ProfileEvent.LoadProfile -> refreshUserInfo()
            // Launched because loadInAppMessages suspends.
            ScreenEvent.Observe -> viewModelScope.launch { loadInAppMessages() }
            ScreenEvent.Sync -> syncAppConfig()
            ScreenEvent.Visit -> getTodayUserProfit()
            is ScreenEvent.CategorySelected -> categoryFlow.value = event.category
            is MarkupEvent.Selected -> getMarkUp(event.key)
            is ProfileEvent.Navigate -> getMarkUp(event.key)
            is ChannelEvent.Refresh -> getChannels()
            is ProfileEvent.OpenUrl -> navigator?.openLink(event.url, getPreferences().getLanguage())
            // While pendingIntent holds a value, another Logout is dropped and not queued.
            ProfileEvent.Logout -> if (pendingIntent.value == null) {
                pendingIntent.value = event
                viewModelScope.launch {
                    // Both are invoked one after the other with this coroutine's scope.
                    HandleIntentCoroutine(this@MainViewModel)(this)
                    HandleIntentResetCoroutine(this@MainViewModel)(this)
                }
            }
        }
    }

    /** The logout in progress, if any; a second logout waits until it is cleared. */
    val pendingIntent = MutableStateFlow<MainIntent?>(null)

    /** Forgets what was loaded for the signed-out user, so the next one starts empty. */
    fun resetIntentRequest() {
        userFlow.value = null
        learnFlow.value = null
        roleStateFlow.value = null
        referIdsFlow.value = null
        totalInviteesFlow.value = null
        inviteesFlow.value = null
        deletedInviteesFlow.value = null
        latestInviteesFlow.value = null
        todayProfitFlow.value = null
        latestProfitListFlow.value = null
        minCreditTransferFlow.value = null
        markUps.clear()
    }

    /**
     * A failure leaves the previous messages in place.
     */
    private suspend fun loadInAppMessages() {
        val result = safeApiCall(view = navigator) { dataManager.getInAppMessages2() }
        if (result is ApiResult.Success) inAppMessageFlow.value = result.data?.data
    }

    /**
     * Uses an observer callback, not a coroutine; a null response stores null and so clears the
     * config.
     */
    private fun syncAppConfig() {
        dataManager.getAppConfig(emptyMap())
            .s(object : api.DisposableObserverAdapter<AppConfigResponse>(navigator) {
                override fun onResponse(result: AppConfigResponse?) {
                    appConfigFlow.value = result?.data
                }
            })
    }
    //endregion

    //region ProfileScreen
    /** The profile tab's state: the user with their role (as the role card shows it). */
    private val profileState: StateFlow<ProfileState.Result.Data?> by lazy {
        // Both inputs are StateFlows and always hold a value, so combine emits straight away.
        // Eagerly starts sharing on first access to this lazy property, and the value stays null
        // until that first combine. A null role gives a null roleState.
        combine(userFlow, learnFlow) { user, role ->
            ProfileState.Result.Data(
                user = user,
                roleState = role?.let { UserRoleState.Role.Group.Item(detail = RoleSelection.Data.Group.Detail(it.title, it.id)) },
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /**
     * getUiState and uiState both expose this one flow.
     */
    override fun getUiState(): StateFlow<ProfileState.Result.Data?> = profileState

    override val uiState: Flow<ProfileState.Result.Data?> get() = profileState

    /**
     * The roles guide is the same markup flow that getMarkUp fills.
     */
    override val rolesGuide: Flow<Pair<String, ArrayList<ApiResponse.FineItem>>> get() = markUpPairFlow

    override fun onRolesGuideDismissed() = clearMarkupFlow()

    override fun getStore(): AppSettings = dataManager.appSettings

    /** The store page an update is installed from ([AppSettings.updateUrl]). */
    override val store: Screen.StoreLink get() = Screen.StoreLink(dataManager.appSettings.updateUrl)

    override val userInfo: Flow<User?> get() = userFlow

    /**
     * Both forms report the flag that refreshUserInfo sets.
     */
    override fun isRefreshing(): Boolean = refreshing

    override val isRefreshing: Boolean? get() = refreshing
    //endregion
}
