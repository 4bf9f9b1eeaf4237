/*
 * Hosts a navigation graph under a toolbar in a layout built in code. It also runs the insurance
 * view model and the injected payment presenter. onCreate builds the views, adds the
 * NavHostFragment on a fresh start, and defers setupNavigation until the container has been laid
 * out. setupNavigation obtains the NavController that the toolbar back action needs and sets a
 * title for each destination. The view model receives one Refresh action after creation, and the
 * latest non-null option it emits is kept in selectedItem.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire

import javax.inject.Inject
import presenter.BasePresenter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import app.appbar.TransactionListView
import appbar.appBar

import app.insurance.fire.PrivoTraConfigResponse

import insurance.contract.InsuranceAction

import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseActivity

import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel

import kotlinx.coroutines.flow.collectLatest


import ui.ViewFactory

import base.BackPressHandler

@AndroidEntryPoint(BaseActivity::class)
class PrivoTraActivity : Hilt_PrivoTraActivity(), BackPressHandler {

    private lateinit var mToolbar: TransactionListView
    private lateinit var fragmentContainerView: FragmentContainerView

    /**
     * Stays null until setupNavigation runs. Until then, pressing the toolbar back button does
     * nothing.
     */
    private var navController: NavController? = null

    private val viewModel: PrivoTraViewModel by viewModels()

    /** The shared payment presenter: pays the purchase from credit or by MPL from the payment sheet. */
    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    /**
     * A null emission does not clear this value, so it keeps the last non-null option.
     */
    private var selectedItem: PrivoTraConfigResponse.Data? = null

    /**
     * Created with the activity and added to the container in onCreate when no host was restored.
     */
    private val navHostFragment: NavHostFragment = NavHostFragment.create(2131755014)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On destination 2131362375 the activity closes. On any other destination the back stack
        // pops by one entry.
        mToolbar = appBar(2131952403, onBackPress = {
                        // The first screen closes the activity, the others go back one step
                        navController?.let{
                            if (it.currentDestination?.id == 2131362375)
                                finish()
                            else navController?.popBackStack()
                        }
        })

        fragmentContainerView = FragmentContainerView(this).apply {
            // A fixed id is needed because the fragment transaction, and a host restored after
            // recreation, find their container by id.
            id = ir.mimelin.android.R.id.fragment_container
        }

        // Right-to-left vertical layout: the toolbar takes only its content height, and the
        // container fills the space below it.
        val linearLayout = LinearLayout(ViewFactory.wrapContext(this, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(mToolbar.root, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            addView(fragmentContainerView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        setContentView(linearLayout)

        // After recreation the fragment manager restores the previous host itself. Replacing it
        // again would discard that host and its back stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(fragmentContainerView.id, navHostFragment)
                .commit()
        }

        // Deferred to a later main-thread pass, so the host committed above can be found by the
        // container id.
        fragmentContainerView.post{
            setupNavigation()
        }

        // The view model and the presenter are attached before the coroutines below start sending
        // or collecting.
        viewModel.attachView(this)
        mPresenter.onAttach(this)
        setPresenter(mPresenter)

        // Sends Refresh once, through the view model's action channel, as soon as the lifecycle
        // reaches CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.observeActions().send(InsuranceAction.Refresh)
        }

        // Collection is suspended while the activity is not resumed. collectLatest drops the
        // handling of an older value when a newer one arrives.
        lifecycleScope.launchWhenResumed {
            viewModel.observeOptions().collectLatest {
                if (it != null) {
                    selectedItem=it
                }
            }
        }

    }

    private fun setupNavigation() {
        // Prefers the host registered in the container, which is the restored one after
        // recreation. If none is found, it falls back to the host created with this activity.
        navController = ((supportFragmentManager.findFragmentById(fragmentContainerView.id) as? NavHostFragment)
            ?: navHostFragment).navController
        // Toolbar title for each destination
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                // Several destinations share the same title. A destination with no case here keeps
                // the title that was already shown.
                2131362005, 2131362521 -> {
                    setToolbarTitle(2131952008)
                }
                2131362129 -> {
                    setToolbarTitle(2131953301)
                }
                2131362130 -> {
                    setToolbarTitle(2131953301)
                }
                2131362375 -> {
                    setToolbarTitle(2131953301)
                }
                2131362423 -> {
                    setToolbarTitle(2131952576)
                }
                2131362424 -> {
                    setToolbarTitle(2131952404)
                }
                2131362454 -> {
                    setToolbarTitle(2131953301)
                }
            }
        }
    }



    /**
     * Resolves the string resource and shows it as the toolbar title.
     */
    private fun setToolbarTitle(titleRes: Int) {
        mToolbar.setTitle(getString(titleRes))
    }



    override fun onResume() {
        super.onResume()
    }
}
