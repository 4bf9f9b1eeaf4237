/*
 * Hosts the charity screens in one activity: the layout is a single full-size container holding a
 * navigation host built from the charities graph. onCreate attaches the injected presenter, binds
 * the view model, gives the container an id, and commits the host fragment into it. It then posts
 * the intent handling to a later pass: Serializable extras or a link path either replace the
 * graph's start destination or navigate on top of it. Only after that is a destination listener
 * added, which recolors the status bar for each screen. The container id is saved so a recreated
 * activity reuses it.
 */
package ir.mimelin.android.ui.evrato.charities.baseActivity

import analytics.setStatusBarColor
import analytics.setStatusBarLightIcons
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import dagger.hilt.android.AndroidEntryPoint
import charities.CharityDestination
import charities.CharityDestination.CharityStore
import charities.CharityDestination.MoreCharityItems
import charities.CharityDestination.MyCharity
import handlers.BackPressHandler
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import javax.inject.Inject
import kotlinx.coroutines.cancel
import org.jetbrains.anko._LinearLayout
import presenter.CharityPresenter
import shop.dto.Category
import shop.dto.ProductCategory
import views.ViewIds

/**
 * Implements BackPressHandler but adds no member of its own for it; onCreate, onSaveInstanceState
 * and onDestroy are its only lifecycle overrides.
 */
@AndroidEntryPoint(BaseActivity::class)
class BaseCharityActivity : Hilt_BaseCharityActivity(), BackPressHandler {
    /**
     * Filled by injection during super.onCreate, so it must not be read before that call returns.
     */
    @Inject lateinit var mPresenter: CharityPresenter

    /** The payment presenter the charity pages pay through. */
    val presenter: CharityPresenter get() = mPresenter

    val viewModel: CharityViewModel by viewModels()
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var fragmentContainerView: FragmentContainerView
    /**
     * Built when the activity object is constructed, so each recreated instance gets a new host
     * that replace() puts into the container.
     */
    private val navHostFragment: NavHostFragment = NavHostFragment.create(R.navigation.charities)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter(mPresenter)
        mPresenter.onAttach(this)

        viewModel.bind(this)

        fragmentContainerView = FragmentContainerView(this).apply {
            // A saved id of 0 counts as absent, as does a missing bundle. In both cases
            // ViewIds.next() supplies the id. Keeping the id across recreation lets the fragment
            // manager find the container matching its saved state.
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, 0)?.takeIf { it != 0 } ?: ViewIds.next()
        }

        // The container must be in the content view before the transaction below runs, or the host
        // fragment has no view to attach to.
        baseCharitiesView()
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerView.id, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()

        // Runs on a later message pass rather than inside onCreate. The navController read there
        // is only available once the committed transaction has created the host fragment.
        fragmentContainerView.post {
            handleDestinationIntent(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, fragmentContainerView.id)
    }

    override fun onDestroy() {
        // Cancels the activity's lifecycle coroutine scope before the superclass teardown.
        lifecycleScope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val KEY_CONTAINER_ID = "fragmentContainerId"

        private fun setupDestinationListener(activity: BaseCharityActivity) {
            // Each destination change first resets the status bar to dark icons on evrato_primary.
            // Only the all-items list can then override it. Navigation calls a newly added
            // listener at once for the current destination, so the first screen is colored too.
            activity.navHostFragment.navController.addOnDestinationChangedListener { _, destination, bundle ->
                with(activity) {
                    // Default status bar color
                    setStatusBarLightIcons(false)
                    setStatusBarColor(ContextCompat.getColor(this, R.color.evrato_primary))
                }

                if (destination.id == R.id.allCharityItemsListFragment) {
                    try {
                        // The arguments built in this file all put null here, so the default stays
                        // for them.
                        bundle?.getString("primaryDarkColor")?.let { darkColorHex ->
                            with(activity) {
                                setStatusBarLightIcons(true)
                                // toInt() parses a decimal string, so "12" gives 12. A string with
                                // a leading # or hex letters throws NumberFormatException, which
                                // the catch below absorbs.
                                setStatusBarColor(darkColorHex.toInt())
                            }
                        }
                    } catch (_: Exception) {
                        // Invalid color value, the default stays
                    }
                }
            }
        }

        /**
         * Reads extras first, then the link path. Both parts can run for one intent, so a link can
         * push a screen over the start destination the extras chose.
         */
        private fun handleDestinationIntent(activity: BaseCharityActivity) {
            activity.apply {
                if (intent.hasExtra("destination")) {
                    val destination = intent.getStringExtra("destination")
                    // return@apply leaves only the apply block, so the link handling and listener
                    // setup below still run.
                    if (destination == null) return@apply

                    val navGraph =
                        navHostFragment.navController.navInflater.inflate(R.navigation.charities)

                    // valueOf throws IllegalArgumentException for a string that is not a constant
                    // name. That exception is not caught here.
                    when (CharityDestination.valueOf(destination)) {
                        MoreCharityItems -> {
                            val category: Category? =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // The typed overload exists from API 33. Older versions use
                                    // the untyped call with a safe cast, which yields null for a
                                    // wrong type.
                                    intent.getSerializableExtra("category", Category::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getSerializableExtra("category") as? Category
                                }
                            // setGraph replaces the whole graph, so the list becomes the root and
                            // back leaves the activity. A missing title becomes "" and a missing
                            // tag becomes "all".
                            if (category != null) {
                                val destinationId = R.id.allCharityItemsListFragment
                                navGraph.setStartDestination(destinationId)
                                val navController = navHostFragment.navController

                                navController.setGraph(
                                    navGraph, bundleOf(
                                        "tag" to (intent.getStringExtra("tag")
                                                ?: "all"),
                                        "productType" to ProductCategory.CHARITY.type,
                                        "componentType" to "shop",
                                        "primaryColor" to null,
                                        "primaryDarkColor" to null,
                                        "title" to (category.title
                                            ?: ""),
                                        "storeId" to null,
                                        "categoryId" to category.id
                                    )
                                )
                            }

                            val tag = intent.getStringExtra("tag")
                            val toolbarTitle = intent.getStringExtra("toolbarTitle")

                            // This check is independent of the category branch above. With both a
                            // category and these extras, the list is set as start and then a
                            // second list is pushed on top.
                            if (tag != null && toolbarTitle != null) {
                                val componentType = intent.getStringExtra("componentType")
                                if (componentType != null) {
                                    val destinationId = R.id.allCharityItemsListFragment
                                    val navController = activity.navHostFragment.navController

                                    // navigate pushes onto the back stack, unlike setGraph, so
                                    // back returns to whatever start destination is current.
                                    navController.navigate(
                                        destinationId, bundleOf(
                                            "tag" to tag,
                                            "productType" to ProductCategory.CHARITY.type,
                                            "componentType" to componentType,
                                            "primaryColor" to null,
                                            "primaryDarkColor" to null,
                                            "title" to toolbarTitle,
                                            "storeId" to null,
                                            "categoryId" to null
                                        ),
                                        navOptions {
                                            // Opening and returning use the same animation pair.
                                            anim {
                                                enter = R.anim.home_open_enter
                                                exit = R.anim.home_open_exit
                                                popEnter = R.anim.home_open_enter
                                                popExit = R.anim.home_open_exit
                                            }
                                        }
                                    )
                                }
                            }
                        }
                        CharityStore -> {
                            val store: Store? =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getSerializableExtra("store", Store::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getSerializableExtra("store") as? Store
                                }
                            // Without a store extra nothing changes and the graph keeps its own
                            // start destination.
                            if (store != null) {
                                val destinationId = R.id.storeFragment
                                navGraph.setStartDestination(destinationId)
                                val navController = navHostFragment.navController

                                navController.setGraph(
                                    navGraph, bundleOf("store" to store)
                                )
                            }
                        }
                        MyCharity -> {
                            val destinationId = R.id.myDonationFragment
                            navGraph.setStartDestination(destinationId)
                            val navController = navHostFragment.navController
                            // Starts at the donations screen with no arguments.
                            navController.setGraph(navGraph, null)
                        }
                    }
                }
            }

            // Only the second path segment is matched. For a path like /x/<name>/y the segment is
            // <name>, compared with each constant's destination string. A path with fewer than two
            // segments is ignored.
            activity.intent.data?.pathSegments?.getOrNull(1)?.let { segment ->
                when (segment) {
                    MoreCharityItems.destination -> {
                        // A link without a categoryId query parameter navigates nowhere. This id
                        // is passed as a string taken straight from the link.
                        val categoryId = activity.intent.data?.getQueryParameter("categoryId")
                        if (categoryId != null) {
                            val destinationId = R.id.allCharityItemsListFragment
                            val navController = activity.navHostFragment.navController

                            navController.navigate(
                                destinationId, bundleOf(
                                    "tag" to (activity.intent.getStringExtra("tag")
                                            ?: "all"),
                                    "productType" to ProductCategory.CHARITY.type,
                                    "componentType" to "shop",
                                    "primaryColor" to null,
                                    "primaryDarkColor" to null,
                                    "title" to "",
                                    "storeId" to null,
                                    "categoryId" to categoryId
                                ),
                                navOptions {
                                    anim {
                                        enter = R.anim.home_open_enter
                                        exit = R.anim.home_open_exit
                                        popEnter = R.anim.home_open_enter
                                        popExit = R.anim.home_open_exit
                                    }
                                }
                            )
                        }
                    }
                    // A store link does nothing here, because there is no store object to pass as
                    // an argument.
                    CharityStore.destination -> {
                    }
                    MyCharity.destination -> {
                        activity.navHostFragment.navController.navigate(
                            R.id.myDonationFragment, null,
                            navOptions {
                                anim {
                                    enter = R.anim.home_open_enter
                                    exit = R.anim.home_open_exit
                                    popEnter = R.anim.home_open_enter
                                    popExit = R.anim.home_open_exit
                                }
                            }
                        )
                    }
                }
            }

            // Posted again so the listener is added after the navigation calls above. Its first
            // call then reflects the final current destination.
            activity.fragmentContainerView.post {
                setupDestinationListener(activity)
            }
        }
    }

    /**
     * Builds a vertical-by-default LinearLayout whose only child is the container, filling it both
     * ways, and makes it the content view.
     */
    private fun BaseCharityActivity.baseCharitiesView() {
        _LinearLayout(this)
            .apply {
                addView(
                    fragmentContainerView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
            .also(::setContentView)
    }
}
