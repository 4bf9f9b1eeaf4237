/*
 * Hosts the car inquiry screens in a NavHostFragment and builds the toolbar they share, along with
 * an optional floating profit view. onCreate attaches the presenter and view model, builds the
 * toolbar, sets the content view, and only then reads navController. After that it registers a
 * destination listener that sets the title, serviceType and the visibility of the toolbar buttons
 * and the profit view for each screen. A destination can come from the "destination" intent extra
 * or from the deep link's second path segment, and navigateToDestination maps it to a fragment.
 * navigateBack decides between popping the stack and finishing the activity, using the current
 * destination and how the activity was launched.
 */
package ir.mimelin.android.ui.policeInquiryServices.view

import analytics.getHairlineWidth
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import analytics.toEnumName
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import api.calculate
import appbar.ProfitView
import app.appbar.TransactionListView
import appbar.createIconButton
import appbar.createProfitView
import appbar.createStatusBarView
import appbar.createToolbarView
import backpress.BackPressHandler
import app.base.composite.CompositePresenter
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseActivity
import databinding.ActivityCarServicesBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import javax.inject.Inject
import layout.matchParent
import layout.wrapContent
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles

@AndroidEntryPoint(BaseActivity::class)
class CarServicesActivity : Hilt_CarServicesActivity(), BackPressHandler {

    companion object

    // region Service Type
    @Keep
    enum class CarServiceType(val type: String) {
        NegativeScore("negativeScore"),
        FreewayTolls("freewayTolls"),
        LicenseStatus("licenseStatus"),
        CarFines("carFines"),
        MotorFines("motorFines"),
        MyCars("myCars"),
        /**
         * The type string here does not follow the constant name, so this service's help path ends
         * in vehicleCard.
         */
        SaveVehicleCard("vehicleCard"),
        SaveLicenceCard("saveLicenceCard"),
        CarAccidents("carAccidents"),
        InquiryResultType("inquiryResult"),
        Inquiries("inquiries"),
        SavePlaqueNumber("savePlaqueNumber");
    }
    // endregion

    // region Views and Navigation
    private lateinit var binding: ActivityCarServicesBinding
    /**
     * Assigned in onCreate after setContentView. The destination listener, the click handlers and
     * navigateBack all read it, so none of them may run before that assignment.
     */
    lateinit var navController: NavController
    /**
     * Assigned inside the toolbar's apply block, so setToolbarTitle and setupToolbarMenuItems
     * reach this toolbar's title and actions container.
     */
    lateinit var mToolbar: TransactionListView
    /**
     * Stays null when the presenter has no result state, which is why every use goes through a
     * safe call.
     */
    private var contentView: ProfitView? = null
    /**
     * Shown only while the hub destination is current; updateInquiriesVisible toggles it.
     */
    private lateinit var btnInquiries: MaterialButton
    /**
     * Not placed in the toolbar when created; setupToolbarMenuItems adds it on non-hub screens and
     * removes it on the hub.
     */
    private lateinit var btnMenu: MaterialButton
    // endregion

    // region State
    @Inject
    lateinit var mPresenter: CompositePresenter<CarServicesActivity>
    /**
     * The viewModels delegate creates the view model lazily, so bindView in onCreate is its first
     * access.
     */
    private val viewModel: CarServicesViewModel by viewModels()
    /**
     * Only the destination listener changes it. Destinations that call no updateServiceType
     * (select car, hub, save licence card) keep the previous value, so the help button then opens
     * the last service's page.
     */
    var serviceType = CarServiceType.NegativeScore
        private set
    // endregion

    // region Navigation Options
    private val navOptions: NavOptions = navOptions {
        anim {
            enter = R.anim.nav_default_enter_anim
            exit = R.anim.nav_default_exit_anim
            popEnter = R.anim.nav_default_enter_anim
            popExit = R.anim.nav_default_exit_anim
        }
    }
    // endregion

    override fun onBackPressed() = navigateBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injection happens in super.onCreate, so mPresenter can only be used after this
        // call.
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)
        viewModel.bindView(this)

        registerPresenter(mPresenter)

        // Inflated without a parent; the root is attached later by setContentView, after both
        // toolbar views are added.
        binding = ActivityCarServicesBinding.inflate(layoutInflater, null, false)

        //MAIN TOOLBAR
        binding.toolbarContainer.addView(
            createToolbarView(R.string.car, onBackClick = { navigateBack() }).apply {
                val menuContainer = actionsContainer
                // The same height drives cornerRadius and setHeight, so a radius equal to the full
                // height gives the button fully rounded ends.
                val toolbarItemHeight = resources.getDimension(R.dimen.toolbar_item_height).toInt()
                btnInquiries = MaterialComponentsStyles(this@CarServicesActivity).button.unelevatedWithIcon {
                    includeFontPadding = false
                    setIconTintResource(R.color.toolbar_icon_color_light)
                }.apply {
                    typeface = ResourcesCompat.getFont(context, R.font.regular)
                    textSize = 10f
                    setText(R.string.my_vehicles)
                    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                    setTextColor(color(R.color.toolbar_icon_color_light))
                    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                    iconSize = dip(24)
                    iconPadding = dip(8)
                    insetBottom = 0
                    insetTop = 0
                    setRippleColorResource(R.color.ripple_color)
                    setIconResource(R.drawable.ic_car)
                    cornerRadius = toolbarItemHeight
                    setHeight(context.resources.getDimension(R.dimen.toolbar_item_height).toInt())
                    // Two-state tint: the first color applies while enabled, and the negated
                    // attribute matches the disabled state.
                    backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            ContextCompat.getColor(context, R.color.toolbar_button_background),
                            ContextCompat.getColor(context, R.color.disabled_background)
                        )
                    )
                    iconTint = ContextCompat.getColorStateList(context, R.color.toolbar_icon_color_light)
                }
                // Opens the select-car screen using the shared animated navOptions.
                btnInquiries.setOnClickListener { onMyCarsClick(it) }
                // Created here but not added to menuContainer, so the help button first appears
                // when setupToolbarMenuItems runs from the destination listener.
                btnMenu = createIconButton(
                    R.drawable.ic_help,
                    R.color.toolbar_icon_color,
                    backgroundColor = R.color.toolbar_button_background
                )
                btnMenu.setOnClickListener { onServiceLinkClick(it) }
                menuContainer.addView(
                    btnInquiries,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                // Captured inside apply so later methods work on this toolbar instance rather than
                // a new one.
                mToolbar = this
            }.root,
            ViewGroup.LayoutParams(matchParent, matchParent)
        )
        //MAIN TOOLBAR

        //STATUS BAR
        binding.toolbarContainer.addView(
            createStatusBarView(),
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getHairlineWidth()
            )
        )
        //STATUS BAR

        setContentView(binding.root)

        // Runs after setContentView so the fragment declared in the layout exists; the cast
        // assumes that id holds a NavHostFragment.
        val navHotFragment =
            supportFragmentManager.findFragmentById(R.id.inquiry_nav_host_fragment) as NavHostFragment
        navController = navHotFragment.navController

        //PROFIT BUTTON
        mPresenter.getResultState()?.let { policeServices ->
            val profit = policeServices.profit
            // Markup chosen in the profit view is passed straight to the presenter.
            contentView = createProfitView { mPresenter.applyMarkup(it) }
            // Hidden at first; the listener shows it again only on the hub destination.
            contentView?.root?.setGone()
            // calculate runs with profit as receiver on the summary value, or on 0.0 if summary or
            // value is null. With a null profit, amount is null and setProfit receives 0.
            val amount = profit?.run {
                val actionValue = policeServices.summary?.value ?: 0.0f
                calculate(actionValue)
            }
            contentView?.setMarkUpKey(profit?.title)
            contentView?.setProfit(
                value = amount?.toLong() ?: 0,
                visible = true,
                maxQuantity = profit?.limit?.maxQuantity ?: 0,
                isUnlimited = profit?.limit?.isUnlimited ?: false
            )
            // The profit view is attached to the root only when there is profit data, even though
            // its text and limits are set either way.
            if (profit != null)
                binding.root.addView(
                    contentView?.root ?: view<View>(),
                    FrameLayout.LayoutParams(
                        wrapContent, wrapContent
                    ).also {
                        // Pinned to the bottom-start corner with a 16dp margin on every side.
                        it.gravity = Gravity.START or Gravity.BOTTOM
                        val margin = dip(16)
                        it.leftMargin = margin
                        it.topMargin = margin
                        it.rightMargin = margin
                        it.bottomMargin = margin
                    }
                )
            contentView?.setSearchVisible(profit?.isSearchable ?: false)

        }

        // NavController calls a newly added listener straight away for the current destination, so
        // the hub's title and buttons are set before the first user action.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            contentView?.root?.setGone()
            setupToolbarMenuItems()
            // Looked up in the whole view tree by id and may be absent, hence the nullable find;
            // shown only on the hub.
            binding.root.findViewById<MaterialCardView?>(R.id.status_layout)?.run {
                setVisibleIf(destination.id == R.id.inquiryFragment)
            }
            updateInquiriesVisible(destination.id == R.id.inquiryFragment)
            when (destination.id) {
                // A fines result screen shares the fines title and help page with the fines form.
                R.id.carFinesFragment, R.id.inquiryResultFragment -> {
                    setToolbarTitle(getString(R.string.inquiry_car_fines))
                    updateServiceType(CarServiceType.CarFines)
                }
                R.id.negativeScoreFragment -> {
                    setToolbarTitle(getString(R.string.inquire_negative_score_license))
                    updateServiceType(CarServiceType.NegativeScore)
                }
                R.id.licenseStatusFragment -> {
                    setToolbarTitle(getString(R.string.license_status_inquiry))
                    updateServiceType(CarServiceType.LicenseStatus)
                }
                R.id.motorFinesFragment -> {
                    setToolbarTitle(getString(R.string.inquiry_motor_fines))
                    updateServiceType(CarServiceType.MotorFines)
                }
                R.id.allInquiriesFragment, R.id.inquiriesFragment -> {
                    setToolbarTitle(getString(R.string.inquiries))
                    updateServiceType(CarServiceType.Inquiries)
                }
                // No service type change here, so the help button keeps pointing at the previous
                // service.
                R.id.selectCarFragment -> {
                    setToolbarTitle(getString(R.string.my_cars))
                }
                R.id.freewayTollFragment -> {
                    setToolbarTitle(getString(R.string.freeway_inquiry))
                    updateServiceType(CarServiceType.FreewayTolls)
                }
                R.id.inquiryFragment -> {
                    contentView?.root?.setVisible()
                    setToolbarTitle(getString(R.string.car))
                }
                R.id.savePlaqueNumberFragment -> {
                    setToolbarTitle(getString(R.string.save_plaque))
                    updateServiceType(CarServiceType.SavePlaqueNumber)
                }
                R.id.saveVehicleLicenceCardFragment -> {
                    setToolbarTitle(getString(R.string.save_licence_card))
                }
            }
        }

        //Handle navigation using deep link
        try {
            // The extra takes priority; the return ends onCreate so the URI path is not also used.
            intent.extras?.getString("destination")?.run {
                navigateToDestination(this)
                return
            }
            // Uses the second path segment: a path with segments [a, b] passes b on. Fewer than
            // two segments makes get(1) throw, which the catch below absorbs, leaving the start
            // destination shown.
            intent.data?.pathSegments?.get(1)?.run {
                navigateToDestination(this)
            }
        } catch (e: Exception) {
        }
        //Handle navigation using deep link
    }

    // region Navigation
    private fun navigateToDestination(destinations: String) {
        // valueOf throws IllegalArgumentException for a name with no matching constant; from
        // onCreate that is caught, so nothing navigates.
        val destinationNormalized = destinations.toEnumName()
        // All launch extras are forwarded unchanged as the target fragment's arguments.
        val navArguments = intent?.extras
        when (CarServiceType.valueOf(destinationNormalized)) {
            CarServiceType.SaveVehicleCard -> navController.navigate(
                R.id.saveVehicleCardFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.SaveLicenceCard -> navController.navigate(
                R.id.saveVehicleLicenceCardFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.SavePlaqueNumber -> navController.navigate(
                R.id.savePlaqueNumberFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.NegativeScore -> navController.navigate(
                R.id.negativeScoreFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.LicenseStatus -> navController.navigate(
                R.id.licenseStatusFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.CarFines -> navController.navigate(
                R.id.carFinesFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                })
            CarServiceType.MotorFines -> navController.navigate(
                R.id.motorFinesFragment,
                navArguments,
                navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                }
            )
            // The "inquiryType" extra picks which result screen to open. If it is missing, the !!
            // throws; if it names no InquiryType, valueOf throws; in both cases the local catch
            // skips navigation.
            CarServiceType.InquiryResultType -> try {
                val inquiryType = Transaction.Inquiry.InquiryType.valueOf(
                    intent?.extras?.getString("inquiryType")!!
                )
                // Score and licence-status results open the status result screen, all four fines
                // variants open the fines result screen, and any other type does nothing.
                when (inquiryType) {
                    Transaction.Inquiry.InquiryType.NegativeScore, Transaction.Inquiry.InquiryType.LicenseStatus ->
                        navController.navigate(
                            R.id.statusInquiryResultFragment,
                            navArguments,
                            navOptions {
                                anim {
                                    enter = R.anim.nav_default_enter_anim
                                    exit = R.anim.nav_default_exit_anim
                                    popEnter = R.anim.nav_default_enter_anim
                                    popExit = R.anim.nav_default_exit_anim
                                }
                            }
                        )
                    Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails,
                    Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails,
                    Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails,
                    Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails ->
                        navController.navigate(
                            R.id.inquiryResultFragment,
                            navArguments,
                            navOptions {
                                anim {
                                    enter = R.anim.nav_default_enter_anim
                                    exit = R.anim.nav_default_exit_anim
                                    popEnter = R.anim.nav_default_enter_anim
                                    popExit = R.anim.nav_default_exit_anim
                                }
                            }
                        )
                    else -> Unit
                }
            } catch (e: Exception) {

            }
            // Unlike the other branches, no launch extras are passed to the inquiries list. Types
            // with no branch, such as FreewayTolls, MyCars and CarAccidents, fall to else and
            // don't navigate.
            CarServiceType.Inquiries -> navController.navigate(
                R.id.inquiriesFragment, null, navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim
                        exit = R.anim.nav_default_exit_anim
                        popEnter = R.anim.nav_default_enter_anim
                        popExit = R.anim.nav_default_exit_anim
                    }
                }
            )
            else -> Unit
        }
    }
    // endregion

    // region View Update Methods
    private fun updateServiceType(newType: CarServiceType) {
        serviceType = newType
    }

    /**
     * isShowCase is true only on the hub, per the listener's call.
     */
    private fun updateInquiriesVisible(isShowCase: Boolean) {
        btnInquiries.setVisibleIf(isShowCase)
    }

    fun setToolbarTitle(title: String) {
        mToolbar.setTitle(title)
    }

    /**
     * The help button (the service's page on the portal) sits in the toolbar on every screen but
     * the services hub.
     */
    private fun setupToolbarMenuItems() {
        val container = mToolbar.actionsContainer
        // The hub is detected from the live destination, so this gives the right result whether
        // the listener or navigateBack calls it.
        val onHub = navController.currentDestination?.id == R.id.inquiryFragment
        // removeView does nothing if the button isn't attached, so repeated hub visits are
        // harmless.
        if (onHub) {
            container.removeView(btnMenu)
        } else if (btnMenu.parent == null) {
            // The parent check stops a second addView, which would throw because the view already
            // has a parent.
            container.addView(btnMenu)
        }
    }
    // endregion

    // region Click Handlers
    private fun onMyCarsClick(view: View) {
        navController.navigate(R.id.selectCarFragment, null, navOptions)
    }

    private fun onServiceLinkClick(view: View) {
        openServiceUrl(serviceType)
    }
    // endregion

    // region Navigation and URL Handling
    private fun openServiceUrl(serviceType: CarServiceType) {
        // Opens the portal page whose path ends with the service's type string, using openUrl.
        openUrl("https://portal.example/carServices/" + serviceType.type)
    }

    fun navigateBack() {
        // Back from the hub always finishes the activity.
        val currentId = navController.currentDestination?.id
        if (currentId == R.id.inquiryFragment) {
            finish()
        } else {
            // For a launch with a destination extra, back pops the stack only when that
            // destination was an inquiry result. Otherwise it finishes, so a deep-linked form
            // closes instead of showing the hub.
            if (intent.hasExtra("destination")) {
                intent.getStringExtra("destination")?.run {
                    when (CarServiceType.valueOf(toEnumName())) {
                        CarServiceType.InquiryResultType -> navController.popBackStack()
                        else -> finish()
                    }
                }
            } else {
                // Normal in-app navigation simply returns to the previous screen.
                navController.popBackStack()
            }
        }
        // Refreshes the help button from the destination now current after the pop; after finish()
        // it has no visible effect.
        setupToolbarMenuItems()
    }
    // endregion

}
