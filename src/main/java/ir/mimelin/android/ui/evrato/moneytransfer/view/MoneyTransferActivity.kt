/*
 * Hosts the money-transfer screens in a navigation host and connects them to an injected
 * presenter. onCreate inflates the binding, attaches the presenter and then runs initViews, which
 * sets up the nav controller and toolbar and tells the presenter the view is ready. Fragment
 * results go to whichever fragment the navigation host is showing. Navigation from the initiate
 * step picks one of two generated directions. The presenter is detached in onDestroy before the
 * superclass call.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.view

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavController
import androidx.navigation.findNavController

import analytics.Logger
import analytics.getPrimaryColor

import debitcard.MoneyTransferNavDirections

import presenters.Presenter

import views.MoneyTransferView

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view.MoneyTransferFinalizeFragment
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view.MoneyTransferInitiateFragment
import ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal.NavigateToBankPortalFragment
import ir.mimelin.android.widget.CustomToolbar

import app.binding.ActivityMoneyTransferBinding

import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseActivity
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
@StabilityInferred(parameters = 0)
class MoneyTransferActivity : Hilt_MoneyTransferActivity(), MoneyTransferView {

    companion object

    @Inject
    lateinit var mPresenter: Presenter<MoneyTransferView>

    lateinit var moneyTransferNavController: NavController
    lateinit var binding: ActivityMoneyTransferBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoneyTransferBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Attaches before initViews, because initViews calls onViewPrepared on this presenter.
        mPresenter.onAttach(this)

        initViews()
    }

    override fun initViews() {
        binding.apply {
            // Must be assigned before navigateFromInitiate runs, since that method navigates
            // through this lateinit controller.
            moneyTransferNavController = findNavController(R.id.moneyTransferNavHostFragment)

            with(toolbar) {
                setIcon(R.drawable.ic_arrow_right)
                setTitle(getString(R.string.money_transferring))
                setBackgroundColor(this@MoneyTransferActivity.getPrimaryColor())
                // The listener object overrides nothing, so the interface's default behaviour
                // applies to the action icon.
                setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {})
            }

            // Binds a fresh, empty TransactionRequest to the layout each time the views are set
            // up.
            setTransactionRequest(TransactionRequest())

            mPresenter.onViewPrepared()
            addPresenter(mPresenter)
        }

    }

    override fun handleFragmentResult() {
        Logger.debug("")
        // Only the fragment currently shown inside the navigation host is checked.
        when (val f = supportFragmentManager
            .findFragmentById(R.id.moneyTransferNavHostFragment)
            ?.childFragmentManager
            ?.primaryNavigationFragment) {
            is NavigateToBankPortalFragment -> {
                // Opening the payment activity is posted to the root view's queue, so it runs
                // after the current call returns; getPaymentInfo must be non-null by then or the
                // !! throws.
                binding.root.post {
                    openMplActivity(
                        super.getPaymentConfig(),
                        super.getPaymentInfo()!!
                    )
                }
            }
            is MoneyTransferFinalizeFragment -> f.handleResult()
            else -> {}
        }
    }

    override fun onDestroy() {
        mPresenter.onDetach()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back closes the whole activity instead of popping the navigation back stack.
        finish()
    }

    /**
     * Errors reported by the presenter are ignored on this screen.
     */
    override fun onError(error: String, code: String) {}

    fun navigateFromInitiate(data: MoneyTransferInitiateFragment.Data) {
        // A non-empty identifier selects the direction that also carries identifier and
        // description; for example, identifier "" uses only source PAN, amount and destination
        // PAN.
        val withMessage = data.identifier.isNotEmpty()
        if (withMessage) {
            val action = MoneyTransferNavDirections.actionWithIdentifier(
                data.sourcePan,
                data.amount,
                data.destinationPan,
                data.identifier,
                data.description
            )
            // Both branches post the navigation to the root view, deferring it until the current
            // callback finishes.
            binding.root.post {
                moneyTransferNavController.navigate(action)
            }
        } else {
            val action =
                MoneyTransferNavDirections.actionWithoutIdentifier(
                    data.sourcePan,
                    data.amount,
                    data.destinationPan
                )
            binding.root.post {
                moneyTransferNavController.navigate(action)
            }
        }
    }

}
