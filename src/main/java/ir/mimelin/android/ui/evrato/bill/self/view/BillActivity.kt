/*
 * Hosts the bill-payment navigation graph inside a layout built entirely in code, with an app bar
 * on top and the fragment container below, both forced right-to-left. A "my bills" button is added
 * to the app bar and jumps to that screen through the shared nav host. A destination listener
 * keeps the toolbar title and back-button state in step with the current screen, and onBackPressed
 * picks the back route per destination. The presenter is attached in onCreate and detached in
 * onDestroy, so it is live for the activity's whole lifetime.
 */
package ir.mimelin.android.ui.evrato.bill.self.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.appbar.TransactionListView
import appbar.createAppBar
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel
import javax.inject.Inject
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.wrapContent
import presenter.CharityPresenter
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles

/**
 * Hilt generates Hilt_BillActivity as a subclass of BaseActivity, so this activity inherits
 * BaseActivity through the generated class.
 */
@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
class BillActivity : Hilt_BillActivity() {
    /**
     * Filled by Hilt during super.onCreate, so it may only be read after that call.
     */
    @Inject lateinit var mPresenter: CharityPresenter

    /**
     * One NavHostFragment instance is shared by the fragment transaction, the button's click
     * handler, the destination listener and onBackPressed. After recreation it is the restored
     * host, so its back stack stays.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
            ?: NavHostFragment.create(R.navigation.navigation_bill)
    }
    lateinit var fragmentContainerView: FragmentContainerView
    private var rootLayout: ConstraintLayout? = null
    private lateinit var mToolbar: TransactionListView
    private val viewModel: BatchPaymentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come after super.onCreate, because the injected presenter is still uninitialised
        // before it.
        mPresenter.onAttach(this)

        // These options are passed only to the "my bills" button's navigation; pop animations
        // reuse the same slide pair as the forward ones.
        val navOptions: NavOptions =
            navOptions {
                anim {
                    enter = R.anim.slide_in_right
                    exit = R.anim.slide_out_left
                    popEnter = R.anim.slide_in_right
                    popExit = R.anim.slide_out_left
                }
            }

        mToolbar = createAppBar(this, R.string.pay_bills)

        val buttonsLayout = mToolbar.rootLayout
        val buttonRadius = resources.getDimension(R.dimen.button_height).toInt()
        buttonsLayout.addView(
            MaterialComponentsStyles(this).button.unelevatedWithIcon {
                includeFontPadding = false
                // Clearing the tint mode and tint keeps the icon drawable's own colours instead of
                // the button's text tint.
                setIconTintMode(null)
                setIconTint(null)
                typeface = ResourcesCompat.getFont(context, R.font.iran_sans_bold)
                textSize = 10f
                setText(R.string.my_bills)
                iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                setTextColor(color(R.color.white))
                iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                iconSize = dip(24)
                iconPadding = dip(8)
                insetBottom = 0
                insetTop = 0
                setRippleColorResource(R.color.button_ripple_color)
                setIconResource(R.drawable.ic_back_arrow)
                cornerRadius = buttonRadius
                setHeight(context.resources.getDimension(R.dimen.button_height).toInt())
                // The first state list that matches wins, so enabled buttons get the light end
                // colour and disabled ones the dark end colour.
                backgroundTintList =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled),
                        ),
                        intArrayOf(
                            ContextCompat.getColor(context, R.color.color_endTintColor_light),
                            ContextCompat.getColor(context, R.color.color_endTintColor_dark),
                        ),
                    )
                // Opens MyBillsFragment
                setOnClickListener {
                    // Works from any destination and pushes a new back-stack entry on each click,
                    // including when myBillsFragment is already showing.
                    navHostFragment.navController
                        .navigate(R.id.myBillsFragment, null, navOptions)
                }
            },
            LinearLayout.LayoutParams(wrapContent, wrapContent),
        )

        fragmentContainerView =
            FragmentContainerView(this).apply {
                // The container is built in code with no layout id, so it gets a fixed one for the
                // transaction, and a host restored after recreation, to target.
                id = R.id.fragment_container
            }
        // Because commit is asynchronous, the host's navController is not usable until this
        // transaction has run. After recreation, this replaces the container with the same
        // restored host.
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerView.id, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()

        rootLayout =
            constraintLayout {
                // Forces right-to-left order whatever the device locale is.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                addView(
                    this@BillActivity.verticalLayout {
                        addView(
                            mToolbar.root,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                            ),
                        )
                        addView(
                            fragmentContainerView,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                            ),
                        )
                    },
                    lParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT),
                )
            }
        // The fragment container only becomes part of the window here, after the transaction has
        // been queued against its id.
        setContentView(rootLayout)

        /**
         * When destination changed...
         * set back button state on toolbar
         * set fragment title
         */
        fragmentContainerView.post {
            navHostFragment.navController
                .addOnDestinationChangedListener { _, destination, _ ->
                    when (destination.id) {
                        // Both batch-payment screens share one title.
                        R.id.chooserMenuFragment,
                        R.id.depositBatchPayment,
                        -> {
                            showBackButton()
                            setToolbarTitle(getString(R.string.bills_batch_payment))
                        }
                        R.id.billFragment -> {
                            hideBackButton()
                            setToolbarTitle(getString(R.string.pay_bills))
                        }
                        R.id.billDetailFragment -> {
                            showBackButton()
                            setToolbarTitle(getString(R.string.pay_with_id))
                        }
                        R.id.myBillsFragment -> {
                            showBackButton()
                            setToolbarTitle(getString(R.string.my_bills))
                        }
                    }
                }
        }
    }

    /**
     * Goes back to the bills screen from its sub-screens and finishes on the bills screen
     */
    override fun onBackPressed() {
        // Null when the graph has no current destination, in which case no branch matches and the
        // press is ignored.
        val getCurrentDestinationId = navHostFragment.navController.currentDestination?.id
        when (getCurrentDestinationId) {
            // Navigates forward to billFragment instead of popping, so the detail entry stays
            // below it on the back stack.
            R.id.billDetailFragment ->
                navHostFragment.navController.navigate(R.id.billFragment)
            R.id.myBillsFragment ->
                navHostFragment.navController.navigate(R.id.billFragment)
            // The bills screen is the exit point: back here closes the activity.
            R.id.billFragment -> {
                finish()
            }
            // Only this destination pops the stack, returning to whatever entry lies beneath it.
            R.id.chooserMenuFragment -> {
                navHostFragment.navController.popBackStack()
            }
            // Any destination not listed in this when does nothing on back, and
            // super.onBackPressed is never called.
            R.id.depositBatchPayment -> {
                navHostFragment.navController.navigate(R.id.billFragment)
            }
        }
    }

    /**
     * When activity fragment want show back button
     */
    private fun showBackButton() {
        // Delegates to the toolbar's showProgress; the listener calls it for every destination
        // except billFragment.
        mToolbar.showProgress()
    }

    /**
     * set fragments Title on the toolbar
     *
     * @param title title of every fragments
     */
    fun setToolbarTitle(title: String) {
        // Public, so code holding this activity can also set the title; the destination listener
        // overwrites it on the next destination change.
        mToolbar.setTitle(title)
    }

    /**
     * When activity fragment want hide back button
     */
    private fun hideBackButton() {
        // Delegates to the toolbar's showNoInternet; the listener calls it only for billFragment.
        mToolbar.showNoInternet()
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, while the activity is still intact.
        mPresenter.onDetach()
        super.onDestroy()
    }
}
