/*
 * Hosts the shop's navigation graph in a fragment container under a bottom navigation bar.
 * onCreate inflates the binding, drops the VIP item unless the launching intent marks a brand as
 * available, and adds the NavHostFragment only on first creation. A posted callback then picks the
 * start tab from the deep-link path or the START_DESTINATION_ID extra, sets the graph, links the
 * bar to the controller and attaches the cart badge to the bar's second item. Coroutines send a
 * reset action to the view model and keep the badge in step with the cart flow while resumed.
 */
package ir.mimelin.android.ui.shop.splash

import analytics.setGone
import analytics.setVisible
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import appstate.AppStateStore
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import dagger.hilt.android.AndroidEntryPoint
import dimens.LayoutSizes
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import app.shop.flow.ShopAction
import shopbase.ShopBaseBinding
import shopbase.ShopDestination
import shopbase.inflateShopBase

@AndroidEntryPoint(BaseActivity::class)
class ShopBaseActivity : Hilt_ShopBaseActivity() {

  /**
   * A new host is built with every activity instance, but after recreation the one restored by the
   * fragment manager is looked up and used instead.
   */
  val navHostFragment = NavHostFragment.create(R.navigation.shop)
  private var navController: NavController? = null
  private lateinit var layout: ShopBaseBinding
  private lateinit var bottomNavigationBadge: BottomNavigationBadge
  var isBrandAvailable: Boolean = false
  private val viewModel: ShopViewModel by viewModels()

  override fun onBackPressed() {
    // Back on the harim tab closes the shop; on any other tab it goes through the dispatcher.
    if (layout.bottomNavigation.selectedItemId == R.id.harimNavigation) {
      finish()
    } else {
      onBackPressedDispatcher.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    layout = inflateShopBase()
    isBrandAvailable = intent.getBooleanExtra("isBrandAvailable", false)
    // The item is removed before the graph is set up, so the bar never shows a VIP tab and a VIP
    // deep link falls back to harim.
    if (!isBrandAvailable) layout.bottomNavigation.menu.removeItem(R.id.vip_navigation)

    setContentView(layout.root)

    bottomNavigationBadge = BottomNavigationBadge(this).apply { setGone() }

    // On recreation the fragment manager restores the host itself, so it is added only on first
    // creation.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .replace(layout.fragmentContainer.id, navHostFragment)
        .setPrimaryNavigationFragment(navHostFragment)
        .commit()
    }

    // Posting defers this until after the pending transaction, so the host and its controller
    // exist when looked up.
    layout.bottomNavigation.post {
      val host = supportFragmentManager.findFragmentById(layout.fragmentContainer.id) as? NavHostFragment
        ?: navHostFragment
      navController = host.navController

      val navGraph =
        host.navController.navInflater.inflate(R.navigation.shop)

      // The tab comes from the second path segment of the intent's data; with no data or no
      // matching segment the START_DESTINATION_ID extra decides, defaulting to harim.
      val startDestination = when (intent.data?.pathSegments?.getOrNull(1)) {
        ShopDestination.CharityStartDestination.type -> {
          R.id.charityNavigation
        }
        ShopDestination.ShopStartDestination.type -> {
          R.id.harimNavigation
        }
        ShopDestination.CartStartDestination.type -> {
          R.id.cartNavigation
        }
        ShopDestination.ShopProfileStartDestination.type -> {
          R.id.signinNavigation
        }
        ShopDestination.VipStartDestination.type -> {
          // check if vip is available show it else let harimin page
          if (isBrandAvailable) {
            R.id.vip_navigation
          } else R.id.harimNavigation
        }
        else -> intent.getIntExtra(START_DESTINATION_ID, R.id.harimNavigation)
      }

      navGraph.setStartDestination(startDestination)

      // On restore the controller keeps its restored graph, so the graph is set only on first
      // creation.
      if (savedInstanceState == null) navController?.setGraph(navGraph, null)
      navController?.let {
        NavigationUI.setupWithNavController(layout.bottomNavigation, it)
      }

      attachBadge()
    }

    lifecycleScope.launchWhenCreated {
      val command = ShopAction.ResetAction
      viewModel.actions.send(command)
    }

    // Shows the number of cart items on the badge, or hides it when the cart is empty.
    lifecycleScope.launchWhenResumed {
      // The badge shows the number of entries in items, while count only decides whether it may
      // show; a cart with count 5 and 2 items shows 2.
      AppStateStore.cartFlow().collect { cart ->
        cart?.data?.count?.let { count ->
          if (count != 0) {
            val size = cart.data.items.size
            if (size != 0) {
              bottomNavigationBadge.setVisible()
              bottomNavigationBadge.setNumber(size)
            } else {
              bottomNavigationBadge.setGone()
            }
          } else {
            bottomNavigationBadge.setGone()
          }
        } ?: bottomNavigationBadge.setGone()
      }
    }
  }

  override fun initObservers() {
  }

  override fun initViews() {}

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    if (intent != null) {
      // An intent without the extra yields 0, and any exception thrown while selecting the id is
      // swallowed.
      val destinationId = intent.getIntExtra(START_DESTINATION_ID, 0)
      try {
        layout.bottomNavigation.selectedItemId = destinationId
      } catch (e: Exception) {
        // Selection failures are ignored.
      }
    }
  }

  override fun onDestroy() {
    lifecycleScope.cancel()
    super.onDestroy()
  }

  private fun attachBadge() {
    // The badge goes onto the bar's second item; if the menu view or that item is null, nothing is
    // attached.
    val bottomNavigationMainView = layout.bottomNavigation.getChildAt(0) as BottomNavigationMenuView?
    val bottomNavigationItemView = bottomNavigationMainView?.getChildAt(1) as BottomNavigationItemView?

    bottomNavigationItemView?.apply {
      addView(
        bottomNavigationBadge,
        FrameLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent()).apply {
          gravity = Gravity.CENTER_HORIZONTAL
          // Offsets the badge 16dp right of center and 4dp down, e.g. 48px and 12px at density 3.
          setMargins(
            (16 * this@ShopBaseActivity.resources.displayMetrics.density).toInt(),
            (4 * this@ShopBaseActivity.resources.displayMetrics.density).toInt(),
            0,
            0
          )
        }
      )
    }
  }

  companion object {
    /**
     * Extra key written by the launch helpers and read by onCreate and onNewIntent.
     */
    private const val START_DESTINATION_ID = "START_DESTINATION_ID"

    /** Opens the shop host on the tab [destinationId]. */
    fun start(context: Context, destinationId: Int) = context.start(destinationId)

    /** Opens the shop host on the tab [destinationId], with [config] adding extras first. */
    fun startShopBaseActivity(context: Context, destinationId: Int, config: Intent.() -> Unit = {}) =
      context.start(destinationId, config)

    fun Context.start(
      destinationId: Int,
      config: Intent.() -> Unit = {}
    ) =
      startActivity(Intent(this, ShopBaseActivity::class.java).apply {
        config()
        // Written after config runs, so this tab id replaces any value config put under the same
        // key.
        putExtra(START_DESTINATION_ID, destinationId)

      })
  }
}
