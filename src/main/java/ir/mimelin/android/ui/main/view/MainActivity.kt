/*
 * Hosts a bottom-navigation shell around a navigation host and routes launch intents, deep-link
 * query parameters and shortcut data to a tab, a transaction or a shop category. onCreate builds
 * the views, attaches the presenter, starts collecting view-model flows and queues Load, Observe
 * and Sync events, then posts setUpNavigation once the bar is laid out. A destination listener
 * keeps the bar in step with the NavController and sends logged-out users back to their last
 * allowed tab. Badges for messages and profile are inflated lazily into fixed child positions of
 * the bar's menu view, and a third dot is added or removed according to a view-model flow.
 * Presenter callbacks show dialogs, badges and forced updates, and a timed double back press
 * finishes the activity from the main tab.
 */
package ir.mimelin.android.ui.main.view

import account.User
import analytics.ActivityMoneyTransferBinding
import analytics.Logger
import analytics.setNavigationBarColor
import analytics.setStatusBarLightIcons
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.binding.ButtonPairBinding
import app.ui.main.MainScreenUi
import app.ui.main.MainScreenViews
import app.ui.main.ShopView
import shop.dto.ProductCategory
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.gson.Gson
import common.SafeResult
import dagger.hilt.android.AndroidEntryPoint
import events.ScreenEvent
import intents.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import models.UpdateModels
import presenter.handshake.HandshakeView
import ui.payment.PaymentView

/**
 * Activity that implements ShopView, so the injected presenter delivers results back through the
 * overrides below.
 */
@AndroidEntryPoint(MainScreenActivity::class)
class MainActivity : Hilt_MainActivity(), ShopView {
    @Inject
    lateinit var mPresenter: HandshakeView<ShopView>

    /** The presenter under the name the application uses to push the loaded profile. */
    val presenter: HandshakeView<ShopView> get() = mPresenter
    /**
     * Activity-scoped view model; it is handed this activity in init, and events reach it through
     * its event channel.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Assigned in onCreate before any other member reads it; every bottomNav access depends on it.
     */
    private lateinit var ui: MainScreenViews
    /**
     * Stays null until setUpNavigation runs, so calls made earlier, such as onBackPressed, see a
     * null destination.
     */
    private var navController: NavController? = null
    /**
     * Inflated on first use into menu child 4 and later only toggled between VISIBLE and GONE.
     */
    private var messageBadgeView: View? = null
    /**
     * Inflated on first use into menu child 0, with the same show and hide cycle as the message
     * badge.
     */
    private var profileBadgeView: View? = null
    /**
     * Incremented on each showProfileBadgeView call, but written to the badge text only when the
     * view is first created.
     */
    private var badgeCount = 0
    private var selectedItemId: Int? = null

    /**
     * Counts presses inside the 1.5 second window that onBackPressed opens.
     */
    private var backPressCount = 0
    /**
     * A value of 1 (set by position 5 or setBarMode) makes the next main-tab selection fade to the
     * dark color and stops the double-press exit.
     */
    private var barMode = 0
    /**
     * Last color drawn by a bar animation, so each new animation starts where the previous one
     * stopped.
     */
    private var currentBarColor: Int = 0
    private var user: User? = null
    /**
     * Pending id for mPresenter.loadTransaction; empty means nothing to load, and setUp clears it
     * after one use.
     */
    private var transactionId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Seeds the animation start color before any tab selection can happen.
        currentBarColor = ContextCompat.getColor(this, R.color.background)

        // ui has to be assigned here, before the presenter or any coroutine can call back into
        // badge code.
        setContentView(MainScreenUi(this).also { ui = it }.root)

        mPresenter.attachView(this)
        registerPresenter(mPresenter)
        viewModel.init(this)
        // Shows the inbox unread count as a message badge; a null config, inbox or count, or a
        // count of 0, leaves the badge alone.
        lifecycleScope.launchWhenCreated {
            viewModel
                .observeAppConfig()
                .collectLatest {
                    it?.inbox?.unreadCount?.let {
                        if (it != 0)
                            showMessage(it)
                    }
                }
        }
        Logger.log("scheme: ${intent.data?.scheme}")
        // Deep links whose host matches path_navigation may carry a transaction id; the extras
        // read later in setUpNavigation can replace it.
        if (intent.data?.host == getString(R.string.path_navigation)) {
            transactionId = intent.getStringExtra("transaction_id") ?: ""
        }
        // Created in code and made the primary navigation fragment, so the host receives
        // back-stack handling.
        val fragment = NavHostFragment.create(R.navigation.app_navigation)
        supportFragmentManager
            .beginTransaction()
            .replace(ui.fragmentContainer.id, fragment)
            .setPrimaryNavigationFragment(fragment)
            .commit()
        // The menu must be inflated before setUpNavigation and syncBottomNavFromIntent read or set
        // item ids.
        ui.bottomNav.inflateMenu(R.menu.menu_bottom_navigation)
        // Sent one after another through the channel, so the view model receives Load, then
        // Observe, then Sync.
        lifecycleScope.launchWhenCreated {
            viewModel.eventChannel().send(ScreenEvent.Load)
            viewModel.eventChannel().send(ScreenEvent.Observe)
            viewModel.eventChannel().send(ScreenEvent.Sync)
        }
        setStatusBarLightIcons(true)
        // Deferred with post because commit() is asynchronous and the host's navController is only
        // available once its fragment exists.
        ui.bottomNav.post {
            setUpNavigation(fragment)
        }
    }

    /**
     * Wires the bar to the controller, then applies launch-intent data in order: the position
     * extra, shortcut JSON, deep-link host data, an explicit item id, pending transaction setup,
     * in-app messages and finally query-parameter navigation.
     */
    private fun setUpNavigation(finalHost: NavHostFragment) {
        navController = finalHost.navController
        with(ui.bottomNav) {
            selectedItemId = R.id.navigationMain
            setOnItemSelectedListener {
                onBottomItemSelected(it)
            }
            // Last destination that may be shown without logging in
            var currentDestination = R.id.navigationMain
            // Runs for every destination change, whether it came from the bar, back navigation or
            // code.
            navController?.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {
                    if (destination.id == R.id.navigationMessages) {
                        clearMessageBadge()
                    }
                    if (destination.id == R.id.navigationProfile) {
                        clearProfileBadge()
                    }
                    // Each visit to the income destination sends a Visit event.
                    if (destination.id == R.id.navigationIncome) {
                        lifecycleScope.launchWhenCreated {
                            viewModel
                                .eventChannel()
                                .send(ScreenEvent.Visit)
                        }
                    }
                    // Setting selectedItemId goes back through onBottomItemSelected, which skips
                    // navigation because the id already matches the current destination.
                    ui.bottomNav.selectedItemId = destination.id
                    // Messages, income, profile and transaction need a login. For a logged-out
                    // user the bar is set back to currentDestination, both now and again after the
                    // next layout pass, which navigates back to it; any other destination becomes
                    // the new fallback.
                    if (!viewModel.isLoggedIn()) {
                        when (destination.id) {
                            R.id.navigationMessages, R.id.navigationIncome, R.id.navigationProfile, R.id.navigationTransaction -> {
                                PaymentView.showMustLoginDialog(this@MainActivity)
                                ui.bottomNav.selectedItemId = currentDestination
                                ui.bottomNav.post { ui.bottomNav.selectedItemId = currentDestination }
                            }
                            else -> currentDestination = destination.id

                        }
                    }

                }
            })
        }
        // First sync uses any "position" extra the launching intent already carried.
        syncBottomNavFromIntent()

        // A shortcut carries a Transaction as JSON in the "shortcut" extra and opens it straight
        // away; without that extra the action is ignored.
        if (intent.action == "action_shortcut_click") {
            val intentInnerJsonData = intent.getStringExtra("shortcut")
            if (intentInnerJsonData != null) {
                val requestedTransaction = Gson().fromJson(intentInnerJsonData, Transaction::class.java)
                openTransaction(requestedTransaction)
            }
        }


        // Replaces the "position" extra with the numeric query parameter and syncs again. A
        // non-numeric value such as "income" becomes null here, so the sync keeps the current tab
        // and the name mapping further down handles it.
        if (intent?.data?.host == this@MainActivity.getString(R.string.path_navigation)) {
            intent.putExtra("position", intent.data?.getQueryParameter("position")?.toIntOrNull()?.toString())
            syncBottomNavFromIntent()
            // Checked in this order, so purchaseId overrides bimeBazaarId, and both override
            // transaction_id from onCreate.
            if (intent.hasExtra("bimeBazaarId")) {
                transactionId = intent.getStringExtra("bimeBazaarId") ?: ""
            }
            if (intent.hasExtra("purchaseId")) {
                transactionId = intent.getStringExtra("purchaseId") ?: ""
            }
        }
        // This extra holds a menu item id rather than an index, and -1 marks it as absent.
        if (intent.hasExtra("BOTTOM_NAVIGATION_POSITION")) {
            val bottomNavPosition = intent.getIntExtra("BOTTOM_NAVIGATION_POSITION", -1)
            if (bottomNavPosition != -1) {
                ui.bottomNav.selectedItemId = bottomNavPosition
            }
        }

        // Runs after every transactionId assignment above, so the last id that was found is the
        // one loaded.
        setUp()

        lifecycleScope.launchWhenCreated {
            viewModel
                .observeInAppMessages()
                .collectLatest {
                    showInAppMessage(it)
                }
        }

        // Maps position names to the numbers navigateToBottomItem expects: "vip" gives 6 and
        // "shop" gives 5, which also select a shop category, and any unknown name gives 2.
        intent?.data?.let {
            it.getQueryParameter("position")?.let { position ->
                val pos = when (position) {
                    "income" -> 1
                    "profile" -> 0
                    "vip" -> 6
                    "shop" -> 5
                    "message" -> 4
                    "transaction" -> 3
                    else -> 2
                }
                val page =  when (intent?.data?.getQueryParameter("page")) {
                    "income" -> 1
                    "tour" -> 0
                    "invite" -> 2
                    "id" -> 3
                    else -> 1
                }
                navigateToBottomItem(pos, page)
            }
        }
    }

    /**
     * Fades the navigation bar color over 500 ms and then navigates. It returns true so the bar
     * marks the tapped item as selected.
     */
    private fun onBottomItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.navigationMain -> {
                // Light status bar icons go only with the light background, that is, when barMode
                // is 0.
                setStatusBarLightIcons(barMode == 0)
                // Example: barMode 1 (set from position 5) fades from currentBarColor to
                // backgroundDark instead of background.
                val colorAnimator = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    currentBarColor,
                    if (barMode == 0) ContextCompat.getColor(this, R.color.background) else ContextCompat.getColor(
                        this,
                        R.color.backgroundDark
                    )
                )
                colorAnimator.duration = 500
                colorAnimator.addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int

                    setNavigationBarColor(animator.animatedValue as Int)
                    colorAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}
                        // When the animation ends barMode returns to 0, so a barMode of 1 changes
                        // only one selection.
                        override fun onAnimationEnd(animator: Animator) {
                            barMode = 0
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}
                    })
                }
                colorAnimator.start()

            }
            else -> {
                setStatusBarLightIcons(false)
                val colorAnimator = ValueAnimator.ofObject(
                    ArgbEvaluator(), currentBarColor,
                    ContextCompat.getColor(this, R.color.backgroundDark)
                )
                colorAnimator.duration = 500
                colorAnimator.addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int

                    setNavigationBarColor(animator.animatedValue as Int)
                }
                // Other tabs always fade to backgroundDark with dark status bar icons.
                colorAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        barMode = 0
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
                colorAnimator.start()
            }
        }
        val currentDestinationId = navController?.currentDestination?.id
        // Skips re-navigation when the bar is only being synced to a destination that is already
        // showing.
        if (menuItem.itemId != currentDestinationId) {
            navController?.navigate(menuItem.itemId, null, navOptions {
                anim {
                    enter = R.anim.nav_enter_anim
                    exit = R.anim.nav_right_exit_anim
                    popEnter = R.anim.nav_enter_anim
                    popExit = R.anim.nav_right_exit_anim
                }
                // launchSingleTop reuses the destination if it is already on top of the back stack
                // instead of pushing a second copy.
                launchSingleTop = true
            })
        }
        return true
    }

    /**
     * Reads the "position" extra as a number: 0 profile, 1 income, 2 main, 3 transaction, 4
     * messages, 5 main with the dark bar mode, any other number main. A missing or non-numeric
     * value keeps the current selection.
     */
    fun syncBottomNavFromIntent() {
        Logger.log("PARAM_POSITION ==> ${intent.getStringExtra("position")}")
        try {
            ui.bottomNav.selectedItemId =
                when (intent.getStringExtra("position")?.toIntOrNull()) {
                    0 -> R.id.navigationProfile
                    1 -> R.id.navigationIncome
                    2 -> R.id.navigationMain
                    4 -> R.id.navigationMessages
                    3 -> R.id.navigationTransaction
                    5 -> {
                        barMode = 1
                        R.id.navigationMain
                    }
                    null -> ui.bottomNav.selectedItemId
                    else -> R.id.navigationMain
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called with the unread count. A badge view that is missing or visible is shown or created;
     * once clearMessageBadge has made it GONE, later counts update only its text and it stays
     * hidden.
     */
    override fun showMessage(text: Int) {
        // Show badge layout
        Logger.log("MainActivity showMessageBadge, text = ${text}")
        if (!isMessageBadgeHidden())
            showMessageBadgeView()
        messageBadgeView?.findViewById<TextView>(R.id.badgeTextView)?.text = text.toString()
    }

    fun setBarMode(i: Int) {
        barMode = i
    }

    /**
     * Loads any pending transaction once, then shows or hides the item-1 dot from the badge-hidden
     * flow; collection is suspended while the activity is not resumed.
     */
    fun setUp() {
        selectedItemId = ui.bottomNav.selectedItemId
        if (transactionId != "") {
            mPresenter.loadTransaction(transactionId)
            transactionId = ""
        }
        lifecycleScope.launchWhenResumed {
            viewModel
                .observeBadgeHidden()
                .collectLatest {
                    if (it) {
                        hideBadgeLayout()
                    } else {
                        addBadgeLayout()
                    }
                }
        }
    }

    /**
     * Builds a two-button update dialog: the second button opens the update link, and the first
     * dismisses it and calls showError(1), which shows the profile badge reading "1".
     */
    override fun showResult(result: UpdateModels) {
        val buttonBinding: ButtonPairBinding = ButtonPairBinding.inflate(
            layoutInflater, null, false)
        val dialogView = buttonBinding.root
        val dialog = ActivityMoneyTransferBinding
            .createDialog(this, dialogView)
        dialog?.setCancelable(false)
        buttonBinding.messageText.text = result.data?.update?.message
        buttonBinding.secondButton.setOnClickListener {
            dialog?.dismiss()
            openExternalLink(result)
        }
        buttonBinding.firstButton.setOnClickListener {
            dialog?.dismiss()
            showError(1)
        }
    }

    /**
     * Removes the dot that addBadgeLayout put into menu child 1, found by its badgeContainer id;
     * nothing happens if none is present.
     */
    fun hideBadgeLayout() {
        val bottomNav = ui.bottomNav.getChildAt(0) as BottomNavigationMenuView?
        val itemView = bottomNav?.getChildAt(1) as BottomNavigationItemView?
        val badgeContainer: FrameLayout? = itemView?.findViewById(R.id.badgeContainer)
        if (badgeContainer != null) {
            itemView.removeView(badgeContainer)
        }
    }

    /**
     * Takes the same path as showMessage, but for the profile badge, and writes the number as the
     * badge text.
     */
    override fun showError(text: Int) {
        // Show badge layout
        if (!isProfileBadgeHidden())
            showProfileBadgeView()
        profileBadgeView?.findViewById<TextView>(R.id.badgeTextView)?.text = text.toString()
    }

    /**
     * The user is kept both here and in the view model.
     */
    override fun showUser(user: User?) {
        viewModel.setUser(user)
        this.user = user
    }


    override fun showPhoneAndName(userPhone: String?, name: String?) {

    }

    /**
     * Clears the session through clearSession, then closes this screen.
     */
    override fun refresh() {
        clearSession()
        finish()
    }

    /**
     * Opens the update url; if no activity can handle it, the fallbackUrl is opened instead, and
     * that second attempt is not caught.
     */
    fun openExternalLink(data: UpdateModels) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.data?.update?.url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.data?.update?.fallbackUrl))
            startActivity(intent)
        }
    }

    /**
     * Keeps the base handling, then sends the result's user (null when the result is null) to the
     * view model.
     */
    override fun handleResult(result: SafeResult?) {
        super.handleResult(result)
        viewModel.setUser(result?.user)
    }

    /**
     * Only a present update leads anywhere: ForceUpdateActivity starts with NEW_TASK and
     * CLEAR_TASK, which removes this activity's task.
     */
    override fun onResultLoaded(result: UpdateModels) {
        result.data?.update?.let {
            startActivity(
                IntentFactory.createIntent(this, ForceUpdateActivity::class.java, emptyArray())
                    .putExtra("param_object", it)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    /**
     * Detaching before super.onDestroy stops the presenter from calling back into a destroyed
     * view.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Data is refreshed on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        viewModel.refreshData()
        super.onResume()
    }

    /**
     * Returns false while the badge has never been inflated, because null is not equal to GONE;
     * callers rely on this to create it.
     */
    fun isProfileBadgeHidden() = profileBadgeView?.visibility == View.GONE

    fun isMessageBadgeHidden() = messageBadgeView?.visibility == View.GONE

    /**
     * Creates the dot in menu child 0 on first use and only makes it visible afterwards.
     */
    fun showProfileBadgeView() {
        badgeCount += 1
        if (profileBadgeView != null)
            profileBadgeView?.visibility = View.VISIBLE
        else {
            val bottomNav = ui.bottomNav.getChildAt(0) as BottomNavigationMenuView?
            val itemView = bottomNav?.getChildAt(0) as BottomNavigationItemView?
            profileBadgeView = LayoutInflater.from(this).inflate(
                R.layout.layout_badge_dot,
                bottomNav,
                false
            )
            profileBadgeView?.findViewById<TextView>(R.id.badgeTextView)?.text = badgeCount.toString()

            itemView?.addView(profileBadgeView)
        }

    }

    /**
     * Builds a 10dp square dot with a 5dp corner radius (a circle), a cyan fill and a 1dp white
     * stroke, offset 10dp from the start and 16dp from the bottom. At density 2.0 that gives 20 px
     * size, 10 px radius and a 2 px stroke.
     */
    fun addBadgeLayout() {

        val bottomNav = ui.bottomNav.getChildAt(0) as BottomNavigationMenuView?
        val itemView = bottomNav?.getChildAt(1) as BottomNavigationItemView?

        if (itemView != null) {
            val badgeContainer = FrameLayout(this).apply {
                id = View.NO_ID
            }.apply {
                // This id is the one hideBadgeLayout looks up to remove the dot.
                id = R.id.badgeContainer
                addView(View(this@MainActivity).apply {
                    id = View.NO_ID
                }.apply {
                    background = GradientDrawable().apply {
                        setColor(ContextCompat.getColor(context, R.color.cyan_A200))
                        setStroke((1 * context.resources.displayMetrics.density).toInt(), Color.WHITE)
                        cornerRadius = (5 * context.resources.displayMetrics.density).toInt().toFloat()
                    }
                }, FrameLayout.LayoutParams(
                    (context.resources.displayMetrics.density * 10).toInt(),
                    (context.resources.displayMetrics.density * 10).toInt()
                ).apply {
                    gravity = Gravity.CENTER
                    marginStart = (10 * context.resources.displayMetrics.density).toInt()
                    bottomMargin = (16 * context.resources.displayMetrics.density).toInt()
                })
            }
            itemView.addView(badgeContainer)
        }

    }

    /**
     * Emptying the text and setting GONE keeps the view for reuse, and the GONE state also stops
     * showMessage from showing it again.
     */
    fun clearMessageBadge() {
        messageBadgeView?.findViewById<TextView>(R.id.badgeTextView)?.text =  ""
        messageBadgeView?.visibility = View.GONE
    }

    fun clearProfileBadge() {
        profileBadgeView?.findViewById<TextView>(R.id.badgeTextView)?.text =  ""
        profileBadgeView?.visibility = View.GONE
    }

    /**
     * Inflated with the menu view as parent only for layout params, then attached to item child 4.
     */
    fun showMessageBadgeView() {

        if (messageBadgeView != null)
            messageBadgeView?.visibility = View.VISIBLE
        else {
            val bottomNav = ui.bottomNav.getChildAt(0) as BottomNavigationMenuView?
            val itemView = bottomNav?.getChildAt(4) as BottomNavigationItemView?
            messageBadgeView = LayoutInflater.from(this).inflate(
                R.layout.layout_badge_dot,
                bottomNav,
                false
            )
            itemView?.addView(messageBadgeView)
        }
    }

    /**
     * Shows the profile badge.
     */
    override fun clearCart() {
        showProfileBadgeView()
    }


    @Suppress("ReplaceGetOrSet")
    fun navigateToBottomItem(position: Int, page: Int) {
        ui.bottomNav.selectedItemId = ui.bottomNav.menu.getItem(if (position < 5) position else 2).itemId
        if (position > 4) {
            ui.bottomNav.post {
                lifecycleScope.launchWhenCreated {
                    if (ui.bottomNav.selectedItemId == R.id.navigationMain)
                        when (position) {
                            6 -> viewModel.eventChannel().send(ScreenEvent.CategorySelected(ProductCategory.BRAND))
                            5 -> viewModel.eventChannel().send(ScreenEvent.CategorySelected(ProductCategory.SHOP))
                        }
                }
            }
        }
    }

    /**
     * Sends Load again without Observe or Sync.
     */
    fun refreshUserInfo() {
        lifecycleScope.launchWhenCreated {
            viewModel.eventChannel().send(ScreenEvent.Load)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for the check-update request code runs the update check again, whatever the
        // resultCode is.
        if (CONSTANT_CHECK_UPDATE == requestCode) {
            mPresenter.checkUpdate()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Only on the main destination with barMode 0 does a press count toward exit; every other case
     * goes to the dispatcher.
     */
    override fun onBackPressed() {
        if (
            navController?.currentDestination?.id == R.id.navigationMain && barMode == 0
        ) {
            backPressCount++
            if (backPressCount == 1) {
                showToast(R.string.tap_again_to_finish_msg)
            }
            // Example: press, then press again within 1.5 s. The count is 2 when the first timeout
            // fires, so the activity finishes. One press, or three quick presses, leaves the count
            // at something other than 2, so it resets to 0.
            Handler(Looper.getMainLooper()).postDelayed({ onBackTimeout() }, 1500)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Runs 1.5 s after each counted press, so a reset made by an earlier press's timeout can clear
     * a later press's count.
     */
    private fun onBackTimeout() {
        if (backPressCount == 2) {
            finish()
        } else {
            backPressCount = 0
        }
    }

    companion object {
        /**
         * Request code shared with whatever starts the update check for a result.
         */
        const val CONSTANT_CHECK_UPDATE = 15246
    }
}
