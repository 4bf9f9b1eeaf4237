/*
 * Sets up the whole app when the process starts: crash reporting, analytics, push registration,
 * the user's profile and the shared profits data. It also keeps a few pieces of app-wide state for
 * other screens: a markup cache keyed by string, a single two-minute countdown, and the most
 * recently started activity. fetchProfile and onActivityStarted both push the stored profile into
 * MainActivity, so it gets the profile whether the network answer or the activity start happens
 * first. Because every activity's lifecycle runs through this class, it can also restyle the image
 * picker and crop screens and forward resume and pause to AdTrace.
 */
package ir.mimelin.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import api.ApiResult
import api.DisposableObserverAdapter
import api.safeApiCall
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.yalantis.ucrop.UCropActivity
import dagger.hilt.android.HiltAndroidApp
import app.datamanager.DataManager
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceConfig
import io.adtrace.sdk.LogLevel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.ui.main.view.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import markup.ApiResponse
import models.UpdateModels
import app.inquiry.DeepLinkRouter
import okhttp3.ResponseBody
import pb.f2_2
import ui.LayoutSizes
import ui.descendants
import analytics.FontUtils
import analytics.Logger
import analytics.SchedulerProvider
import xb.u_2
import zp.t_2

@HiltAndroidApp(Application::class)
class Base :
    Hilt_Base(),
    Application.ActivityLifecycleCallbacks,
    ImageLoaderFactory {
    /**
     * Scans the list in order and returns the first matching entry's list, or null when no entry
     * has this key.
     */
    fun getMarkupItem(markupKey: String): ArrayList<ApiResponse.FineItem>? {
        return markups.find { it.first == markupKey }?.second
    }

    fun putMarkupItem(
        markupKey: String,
        markupItems: ArrayList<ApiResponse.FineItem>,
    ) {
        // Replaces the first entry stored under this key
        markups.remove(markups.find { it.first == markupKey })
        // The new pair goes at the end; since every put removes before adding, each key holds at
        // most one entry when stored only through this method.
        markups.add(Pair(markupKey, markupItems))
    }

    // The markup cache under the names the guide presenter uses.
    fun getMarkup(markupKey: String) = getMarkupItem(markupKey)

    fun putMarkup(markupKey: String, markupItems: ArrayList<ApiResponse.FineItem>) = putMarkupItem(markupKey, markupItems)

    /**
     * A plain list searched linearly rather than a map, so lookups cost one pass over all stored
     * keys.
     */
    private val markups = mutableListOf<Pair<String, ArrayList<ApiResponse.FineItem>>>()
    private val elementCachedResult = mutableListOf<Pair<String, ArrayList<Element>>>()

    /**
     * Returns the same list object under a read-only type, so later changes through pendingIds are
     * visible to callers.
     */
    fun getPendingIds(): List<String> = pendingIds

    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var compositeDisposable: CompositeDisposable

    @JvmField val pendingIds: MutableList<String> = ArrayList()
    private fun configureSentry(options: SentryAndroidOptions) {
        options.environment = "release"
    }

    /**
     * Adds the subscription to compositeDisposable; the observer keeps the response as profile and
     * takes the deeplink only when the response carries one, so an answer without a link keeps the
     * earlier value.
     */
    fun fetchProfile() {
        compositeDisposable.add(
            dataManager.fetchProfile(UpdateModels.baseUrl())
                .g(schedulerProvider.io())
                .s(
                    object : DisposableObserverAdapter<UpdateModels?>(null) {
                        override fun onNext(response: UpdateModels?) {
                            profile = response

                            response?.data?.config?.action?.link?.let {
                                deeplink = it
                            }
                            try {
                                // Only reaches MainActivity if it was the last activity started;
                                // any exception from the presenter is swallowed so the stored
                                // profile is still kept.
                                if (currentActivity is MainActivity) {
                                    (currentActivity as MainActivity).presenter.showProfile(profile)
                                }
                            } catch (ignore: Exception) {
                            }
                        }
                    },
                ),
        )
    }

    @Inject lateinit var schedulerProvider: SchedulerProvider

    /**
     * Runs at construction, before onCreate, so the companion accessors work from then on.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        SentryAndroid.init(this) { configureSentry(it) }
        CoroutineScope(Dispatchers.IO).launch { fetchProfile() }
        // Forces the light theme whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FirebaseApp.initializeApp(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Logger.init()
        // Until this line runs, getHandler returns null; afterwards it returns a handler that
        // posts to the main thread.
        mainHandler = Handler(applicationContext.mainLooper)
        Logger.d("Base: current density is ${getString(R.string.current_layout)}")
        fetchProfile()

        val environment = if ("release" == "release") "production" else "sandbox"
        val appToken = "YOUR_ADTRACE_APP_TOKEN"
        val adTraceConfig = AdTraceConfig(this, appToken, environment, true)
        adTraceConfig.setLogLevel(LogLevel.VERBOSE)
        adTraceConfig.setSendInBackground(true)
        adTraceConfig.setOnDeeplinkResponseListener { uri ->
            DeepLinkRouter.handleDeepLink(uri.toString(), this)
            true
        }

        if ("play" == "bazaar") {
            adTraceConfig.setAppSecret(2, 0, 0, 0, 0)
        } else if ("play" == "play") {
            adTraceConfig.setAppSecret(3, 0, 0, 0, 0)
        } else if ("play" == "myket") {
            adTraceConfig.setAppSecret(4, 0, 0, 0, 0)
        } else if ("play" == "charkhoneh") {
            adTraceConfig.setAppSecret(5, 0, 0, 0, 0)
        }

        // AdTrace starts only after its config is complete; onActivityResumed and onActivityPaused
        // then report every activity to it.
        AdTrace.onCreate(adTraceConfig)
        // Makes this object receive every activity's lifecycle events, which is how
        // currentActivity gets set.
        registerActivityLifecycleCallbacks(this)
        initPushNotifications()

        val bundle = Bundle()
        bundle.putString("appMarket", "play")
        bundle.putString("appVersion", "6.3.2")

        // Both paths call the same guarded method, so while one fetch is in flight the other call
        // returns at once.
        dataManager.whenReady { getGeneralProfits() }
        getGeneralProfits()

        val config =
            com.yandex.metrica.YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build()
        com.yandex.metrica.YandexMetrica.activate(applicationContext, config)
        com.yandex.metrica.YandexMetrica.enableActivityAutoTracking(this)
        com.yandex.metrica.YandexMetrica.setLocationTracking(true)
        com.yandex.metrica.YandexMetrica.setStatisticsSending(this, true)
        // Skipped entirely when no user is stored; the profile ID is set only when the user has an
        // id.
        dataManager.getUser()?.let { user ->
            val appMetricaUserProfile =
                u_2()
                    .apply {
                        k(user.email)
                        l(user.id)
                        o("${user.firstName} ${user.lastName}")
                    }
            f2_2.p(appMetricaUserProfile)
            user.id?.let { com.yandex.metrica.YandexMetrica.setUserProfileID(it) }
        }
    }

    /**
     * Returns early once the server has accepted a token. Otherwise it sends the stored
     * notification id, or asks Firebase for a token, saves it and sends it. Because sending
     * requires login, a logged-out user's token is saved but not sent, and the flag stays false so
     * a later call tries again.
     */
    fun initPushNotifications() {
        if (dataManager.isFcmTokenSent()) {
            return
        }
        try {
            dataManager.getNotificationId()?.let { registerNotificationId(it) } ?: run {
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token ->
                        dataManager.saveNotificationId(token)
                        registerNotificationId(token)
                    }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Passing null clears the callback.
     */
    fun onStartCountdown(callback: (() -> Unit)?) {
        onStartCallback = callback
    }

    fun onTickCountdown(callback: ((String) -> Unit)?) {
        onTickCallback = callback
    }

    fun onFinishCountdown(callback: (() -> Unit)?) {
        onFinishCallback = callback
    }

    /**
     * The flag is cleared at once, so a second call before the post runs does nothing. The timer
     * is built on the main looper, so its ticks and finish run on the main thread.
     */
    fun startCountdown() {
        if (isNotStarted) {
            isNotStarted = false
            Handler(Looper.getMainLooper()).post { startTimer() }
        }
    }

    private fun startTimer() {
        countDownTimer =
            object : CountDownTimer(timerDurationMillis, timerIntervalMillis) {
                // Runs while the timer is being constructed, before start(), so the start callback
                // always fires before the first tick.
                init {
                    onStartCallback?.invoke()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Example: 95,400 ms left gives 95 seconds, which is 1 minute and 35 seconds;
                    // integer division drops the leftover milliseconds.
                    val totalSeconds = (millisUntilFinished / 1000).toInt()
                    val seconds = totalSeconds % 60
                    val minutes = totalSeconds / 60
                    // Callbacks are read when each tick fires, so replacing one mid-run takes
                    // effect on the next tick.
                    onTickCallback?.invoke(getString(R.string.elapsed_time, minutes, seconds))
                }

                override fun onFinish() {
                    // Only finishing resets the flag, so the countdown can be started again only
                    // after a full run.
                    isNotStarted = true
                    onFinishCallback?.invoke()
                }
            }.start()
    }

    private var countDownTimer: CountDownTimer? = null
    var onStartCallback: (() -> Unit)? = null
        private set
    var onTickCallback: ((String) -> Unit)? = null
        private set
    var onFinishCallback: (() -> Unit)? = null
        private set

    /** The countdown's listeners, as the transfer form sets them. */
    @JvmName("listenForCountdownStart")
    fun setOnStartCallback(callback: () -> Unit) {
        onStartCallback = callback
    }

    @JvmName("listenForCountdownTick")
    fun setOnTickCallback(callback: (String) -> Unit) {
        onTickCallback = callback
    }

    @JvmName("listenForCountdownFinish")
    fun setOnFinishCallback(callback: () -> Unit) {
        onFinishCallback = callback
    }
    /**
     * 2 × 60 × 1000 = 120,000 ms, ticked every 1,000 ms, which gives about 120 tick callbacks per
     * run.
     */
    private val timerDurationMillis: Long = 2 * 60 * 1000
    private val timerIntervalMillis: Long = 1000
    /**
     * True while no countdown is running.
     */
    var isNotStarted: Boolean = true
        private set

    override fun onTerminate() {
        // Cancels a profits fetch that is still running.
        profitsJob?.cancel()
        super.onTerminate()
    }

    /**
     * Coil asks this factory for the app's image loader. The memory cache may use 25% of available
     * memory, and the disk cache 2% of disk space, under cacheDir/image_cache.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02)
                    .build()
            }
            .build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Created ")
    }

    override fun onActivityStarted(activity: Activity) {
        // Never cleared on stop or destroy, so this holds the last activity started, even after it
        // has gone away.
        currentActivity = activity
        try {
            // For the picker and crop screens, it walks every view under the content view's first
            // child. The TextView showing the R.string.done text is centered, laid out right to
            // left and sized by LayoutSizes; every TextView gets the app font. Exceptions are
            // swallowed so restyling can't stop the activity from starting.
            if (activity is ImagePickerActivity || activity is UCropActivity) {
                val parent = (
                    activity
                        .findViewById<View>(android.R.id.content) as? ViewGroup
                )?.getChildAt(0)
                if (parent != null) {
                    parent
                        .descendants()
                        ?.forEach { child ->
                            if (child is TextView && child.text == applicationContext.getString(R.string.done)) {
                                child.setTypeface(FontUtils.getTypeface(applicationContext))
                                child.layoutParams =
                                    Toolbar.LayoutParams(
                                        LayoutSizes.width(),
                                        LayoutSizes.height(),
                                    )
                                child.gravity = Gravity.CENTER
                                child.layoutDirection = View.LAYOUT_DIRECTION_RTL
                                child.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            }
                            if (child is TextView) {
                                child.setTypeface(FontUtils.getTypeface(applicationContext))
                            }
                        }
                }
            }
        } catch (ignore: Exception) {
        }
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Started ")
        try {
            // Delivers whatever profile is stored now, which is null if fetchProfile has not
            // answered yet.
            if (activity is MainActivity) {
                (activity as MainActivity).presenter.showProfile(profile)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onActivityResumed(activity: Activity) {
        AdTrace.onResume()
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Resumed ")
    }

    override fun onActivityPaused(activity: Activity) {
        AdTrace.onPause()
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Paused ")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Stopped ")
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} SaveInstanceState ")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.d("Lifecycle: ${activity.javaClass.simpleName} Destroyed ")
    }

    /**
     * Runs only for logged-in users when no fetch is marked in progress. On success it saves the
     * innermost response, if present. A failure clears the flag so a later call can retry; after a
     * success the flag stays set, so later calls in this process return at once.
     */
    fun getGeneralProfits() {
        if (profitsLoading) return
        if (dataManager.isLoggedIn()) {
            profitsLoading = true
            // Any earlier job is cancelled before it is replaced, so at most one fetch is tracked.
            profitsJob?.cancel()
            profitsJob =
                GlobalScope.launch(Dispatchers.IO) {
                    when (val result = safeApiCall { dataManager.getGeneralProfits() }) {
                        is ApiResult.Success -> {
                            // Nothing is saved when any level of the nested response is null.
                            result.data?.response?.response?.let {
                                Logger.d("base profits ==> $it")
                                dataManager.saveGeneralProfits(it)
                            }
                        }

                        else -> {
                            profitsLoading = false
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * Throws UninitializedPropertyAccessException if called before any Base instance has been
         * constructed.
         */
        fun getAppContext(): Context = instance!!.applicationContext

        /**
         * The getter is renamed because its default JVM name, getInstance, would clash with the
         * getInstance() function below.
         */
        @get:JvmName("instanceRef")
        lateinit var instance: Base
            private set

        // The names the rest of the app reaches the application and its context by.
        fun get(): Base = instance

        fun getInstance(): Base = instance

        @get:JvmName("appRef")
        val app: Base get() = instance

        /**
         * Renamed because the default getter name, getAppContext, would clash with the companion's
         * getAppContext() function.
         */
        @get:JvmName("appContextRef")
        val appContext: Context get() = getAppContext()

        fun appContext(): Context = getAppContext()

        /**
         * Volatile so the handler written in onCreate is visible to threads that read it through
         * getHandler.
         */
        @Volatile private var mainHandler: Handler? = null

        fun getHandler(): Handler? = mainHandler
    }

    /**
     * Sends nothing for logged-out users. uniqueId is sent as an empty string when there is no
     * device uid.
     */
    fun registerNotificationId(notificationId: String) {
        if (!dataManager.isLoggedIn()) {
            return
        }
        val map = hashMapOf<String, String>()
        map["notificationId"] = notificationId
        map["provider"] = "firebase"
        map["bundleId"] = "ir.mimelin.android"
        val deviceUid = dataManager.getDeviceUid()
        map["uniqueId"] = deviceUid.orEmpty()
        val distributionChannel = getAppContext().getString(R.string.distribution_channel)
        map["distributionChannel"] = distributionChannel

        val observable =
            dataManager.registerNotificationId(map)
                .g(schedulerProvider.io())
                .k(3)
                .s(
                    object : DisposableObserver<t_2<ResponseBody>>() {
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                            Logger.d("BasePresenter notification id register complete")
                        }

                        override fun onNext(response: t_2<ResponseBody>) {
                            // When the response's b() is 400, it fetches a fresh Firebase token
                            // and only saves it; it is not sent until the next registration.
                            if (response.b() == 400) {
                                FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> dataManager.saveNotificationId(token) }
                            }
                            // Only this case sets the sent flag; any other response leaves it
                            // false, so initPushNotifications registers again later.
                            if (response.e() && response.b() == 200) {
                                dataManager.setFcmTokenSent(true)
                                Logger.d("BasePresenter notification id register")
                            } else {
                                Logger.e("BasePresenter notification register failed")
                            }
                        }
                    },
                )
        // Added so it is disposed along with the app's other subscriptions.
        compositeDisposable.add(observable)
    }

    private var profitsJob: Job? = null
    /**
     * Guards getGeneralProfits against starting a second fetch.
     */
    private var profitsLoading: Boolean = false
    private var profile: UpdateModels? = null
    var isEnabled: Boolean = false

    /**
     * Set once the session-expired prompt has been shown, so a burst of 401 answers shows it once;
     * cleared when a new session is stored.
     */
    private var registered: Boolean = false

    fun isRegistered(): Boolean = registered

    fun setRegistered(value: Boolean) {
        registered = value
    }
    /**
     * Set from the profile's config action link; null until a profile with a link arrives.
     */
    var deeplink: String? = null

    /**
     * Identifiers of transactions taken off the favorites (shortcuts) since the transaction list
     * was last shown; the list un-marks them on resume and clears this.
     */
    val deeplinkList: MutableList<String> = mutableListOf()
    var currentActivity: Activity? = null
        private set
}
