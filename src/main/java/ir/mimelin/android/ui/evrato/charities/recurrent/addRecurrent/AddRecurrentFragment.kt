/*
 * Builds and drives a screen for creating or changing a recurring charity payment, with an app bar
 * stacked above a CheckoutView. The nav args supply an Action and a recurrentId, and the Action
 * decides which existing payment is bound and which request a credit check sends. Every chip,
 * amount or pay change recomputes the credit label from the latest User collected from
 * viewModel.stores. Requests go to the view model as StateAction messages. Amounts shown on screen
 * are one tenth of the values sent and received, so price values are multiplied or divided by 10
 * at each boundary.
 */
package ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.PriceFormatter
import analytics.ResourceUtils
import app.appbar.AppBarFactory
import args.AddRecurrentArgs
import base.BackPressHandler
import charity.RecurrentPaymentResponse
import charity.RecurrentRequest
import app.shop.ui.CheckoutView
import checkout.create
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.ui.evrato.charities.baseActivity.BaseCharityActivity
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import sheet.createConfirmSheet
import state.CharityViewModelContract
import app.ui.state.StateAction
import user.User
import views.ViewFactory

/**
 * Fragment that holds the shared state for the checkout screen, including the last known user, the
 * chosen action and the chip list, and routes layout callbacks into view-model actions.
 */
@AndroidEntryPoint(BaseFragment::class)
@Suppress("DEPRECATION")
class AddRecurrentFragment : Hilt_AddRecurrentFragment(), BackPressHandler{

    /**
     * Last non-null User emitted by viewModel.stores; updateCreditLabel reads its wallet balance
     * and does nothing past the info text while this is null.
     */
    private var state : User? = null

    private val viewModel: CharityViewModelContract by viewModels<CharityViewModel>()

    /**
     * Assigned in onCreateView, so every method that touches layout, initialize included, needs
     * that to have run first.
     */
    private lateinit var layout : CheckoutView
    private var recurrentPayment : RecurrentPaymentResponse.RecurrentPayment? = null
    /**
     * Pairs of display amount and selected flag; they are rebuilt whenever a bound payment carries
     * a price.
     */
    lateinit var chipPrices : ArrayList<Pair<Int, Boolean>>
    private var recurrentId : String? = null
    private var action : Action? = null

    private val navArgs : AddRecurrentArgs by navArgs()

    override fun setUp(view: View) {
        // Queues a RetryAction once the lifecycle reaches CREATED, independently of the
        // synchronous setup that follows.
        lifecycleScope.launchWhenCreated {
            viewModel.actions.send(StateAction.RetryAction)
        }
        initialize()
    }

    private fun initialize(){
        action = navArgs.action
        recurrentId = navArgs.recurrentId
        viewModel.setBackPressHandler(this)
        setUpChipPrices()
        setUpSliderListener()
        setUpListeners()
        setUpPriceListener()
        layout.payButton.setOnClickListener { onAddCreditClick(it) }
        // The order differs per case: for ResponseReceived, recurrence is forced on after binding
        // even if the response is null; for ResponseCleared, the disable happens first, so a
        // non-null response turns it back on inside bindRecurrentPayment.
        when(val action = action){
            is Action.ResponseReceived -> {
                bindRecurrentPayment(action.charityResponse)
                layout.setRecurrentEnabled(true)
            }
            is Action.ResponseCleared -> {
                layout.setRecurrentEnabled(false)
                bindRecurrentPayment(action.charityResponse)
            }
            else -> {}
        }

        lifecycleScope.launchWhenResumed {
            viewModel.stores.collectLatest {
                // Null emissions are skipped, so the previous user and balance stay in use.
                if (it != null) state = it

            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.loading.collectLatest {
                // When loading turns true, the screen waits 2000 ms and then pops itself off the
                // back stack, whichever request caused it.
                if (it == true) {
                    delay(2000)
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun onAddCreditClick(view : View){
        val context = requireContext()
        val addCreditBottomSheet = AddCreditBottomSheet(context)
        // Balance is shown at one tenth, so a balance of 50000 shows as 5000; a missing wallet
        // shows 0.
        addCreditBottomSheet.setCurrentCredit((viewModel.stores.value?.wallet?.balance?.div(10) ?: 0).toString())
        addCreditBottomSheet.setActionDoneListener {
            hideKeyboard()
        }
        addCreditBottomSheet.setSubmitListener {
            // The cast requires the host activity to be a BaseCharityActivity and throws
            // otherwise.
            val charityActivity = (requireActivity() as BaseCharityActivity)
            charityActivity.presenter.addCredit(AddCreditRequest().apply {
                amount = addCreditBottomSheet.text
            })
            addCreditBottomSheet.dismiss()
        }
        addCreditBottomSheet.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = create(requireActivity())
        // Vertical container that puts the app bar first and the checkout view under it, both full
        // width.
        val container = LinearLayout(ViewFactory.wrapContext(requireContext(), 0))
        container.id = View.NO_ID
        container.orientation = LinearLayout.VERTICAL
        container.addView(
            AppBarFactory.createAppBar(
                requireContext(),
                R.string.add_recurrent_payment,
                onBackClick = { findNavController().popBackStack() }
            ).root,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        container.addView(
            layout.root,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        return container
    }


    private fun setUpListeners() {
        layout.setOnPayClickListener {
            updateCreditLabel()
        }

        // The first callback receives the credit-check result and the second handles deactivation;
        // both branch on the action read at call time.
        layout.setOnCreditCheckResult({isOk ->
            if (!isOk) {
                hideKeyboard()
                // A failed check sends anything only for ResponseCleared with a recurrentId
                // present, and that request carries the nav-arg id.
                when(action) {
                    is Action.ResponseCleared -> {
                        recurrentId?.let { id ->
                            val request = RecurrentRequest().apply {
                                this.recurrentId = id
                                this.isRecurrent = layout.isRecurrent
                                this.isCreditEnabled = layout.isCreditEnabled
                                this.selectedChip = layout.selectedChip
                                // The request price is ten times the shown amount, so 2000 becomes
                                // 20000; if reading chipSpanCount throws, the price falls back to
                                // 0.
                                this.price = try {
                                    layout.chipSpanCount * 10
                                } catch (e: Exception) {
                                    0
                                }
                            }
                            lifecycleScope.launchWhenResumed {
                                viewModel.actions.send(StateAction.LoadProducts(request))
                            }
                        }
                    }
                    else -> {}
                }
            }else{
                // A passing check needs a non-null recurrentId, yet the request uses the bound
                // response's id, which may be null, and it is sent as SearchProducts.
                if (recurrentId != null) {
                    when(val action = action){
                        is Action.ResponseReceived -> {
                            val request = RecurrentRequest().apply {
                                this.recurrentId = action.charityResponse.id
                                this.isRecurrent = layout.isRecurrent
                                this.isCreditEnabled = layout.isCreditEnabled
                                this.selectedChip = layout.selectedChip
                                this.price = try {
                                    layout.chipSpanCount * 10
                                } catch (e: Exception) {
                                    0
                                }
                            }
                            lifecycleScope.launchWhenResumed {
                                viewModel.actions.send(StateAction.SearchProducts(request))
                            }
                        }
                        else -> {}
                    }
                }
            }


        }   , {
            // Only ResponseReceived opens the confirm sheet; for other actions the deactivate
            // request is ignored.
            when(val action = action){
                is Action.ResponseReceived -> {
                    val sheet = createConfirmSheet(requireContext())
                    val header = getString(R.string.deactivate)
                    val ownerName = action.charityResponse.owner?.account?.name
                    val title = getString(R.string.title_confirm_auto_pay_creation, ownerName)
                    val positiveText = getString(R.string.deactivate)
                    val negativeButton = getString(R.string.cancel_btn)
                    sheet.bindTexts(header, title, positiveText, negativeButton)
                    sheet.setButtonListeners({
                        // When the response id is null, the positive button does nothing and the
                        // sheet stays open.
                        action.charityResponse.id?.let { id ->
                            sheet.dismiss()
                            lifecycleScope.launchWhenResumed {
                                viewModel.actions.send(StateAction.LoadProduct(id))
                            }
                        }
                    }, {
                        sheet.dismiss()
                    })
                    sheet.show()
                }
                else -> {}
            }
        })
    }

    private fun setUpSliderListener() {
        layout.setOnAmountChanged {
            updateCreditLabel()
        }
    }


    private fun setUpChipPrices() {
        // Six fixed amounts, none selected at start; bindRecurrentPayment later replaces the
        // flags.
        chipPrices = arrayListOf(
            500 to false,
            1000 to false,
            2000 to false,
            5000 to false,
            10000 to false,
            20000 to false
        )
        layout.setPrices(chipPrices , 3)
    }

    private fun setUpPriceListener() {
        layout.setOnChipSelected {
            updateCreditLabel()
        }
    }


    private fun updateCreditLabel() {
        // The period phrase is chosen by selectedChip: 1 gives a daily phrase, 7 weekly and 30
        // monthly; any other value gives a generic per-period phrase.
        val text = getString(R.string.bottom_sheet_credit_per, try{
            PriceFormatter.format(layout.chipSpanCount.toLong())
        }catch (e : Exception){
            "-"
        }  , when(layout.selectedChip){
            1 -> "هر روز"
            7 -> "هر هفته"
            30 -> "هر ماه"
            else -> "هر دوره"
        })
        layout.showInfo(text)

        // Without a known balance, the pay button and credit info stay as they were.
        val balance = state?.wallet?.balance ?: return
        // Example with balance 100000, amount 2000 and selectedChip 7: 20000 < 100000, so count is
        // 10000/2000 = 5 and the label reads 5 weeks. An amount of 0 passes the check but the
        // division falls back to 0.
        if ((layout.chipSpanCount * 10) < balance) {
            val count = try {
                (balance / 10) / layout.chipSpanCount
            } catch (e: Exception) {
                0
            }
            layout.showCreditInfo(true, getString(R.string.pay_enough_credit_label, "$count " + when(layout.selectedChip){
                1 -> "روز"
                7 -> "هفته"
                30 -> "ماه"
                else -> "دوره"
            }))
            layout.setPayEnabled(true)
        } else {
            layout.showCreditInfo(false, getString(R.string.credit_not_enough))
            layout.setPayEnabled(false)
        }
    }

    /**
     * Stores the payment and copies its credit flags, chip and price into the layout, then
     * refreshes the credit label; a null payment only disables recurrence.
     */
    private fun bindRecurrentPayment(recurrentPayment : RecurrentPaymentResponse.RecurrentPayment?){
        this.recurrentPayment = recurrentPayment
        if (recurrentPayment != null){
            layout.setRecurrentEnabled(true)
            layout.updateCreditState(recurrentPayment.isCreditEnabled, recurrentPayment.isCreditAvailable)

            recurrentPayment.chip?.run {
                layout.selectChip(this)
            }

            recurrentPayment.price?.run {
                // The stored price is ten times the shown amount, so 50000 is shown as 5000.
                layout.setPrice(this/10)
                // Rebuilds the chip list so that only the entry equal to the chipSpanCount after
                // setPrice is flagged, then pushes it back to the layout.
                chipPrices = ResourceUtils.toArrayList(chipPrices.map { pairs -> Pair(pairs.first, pairs.first == layout.chipSpanCount) })
                layout.setPrices(chipPrices, 3)
            }

            updateCreditLabel()
            // A null price makes this comparison true, so the amount field is set to an empty
            // string; a price below 10 divides to 0 and leaves the field untouched.
            if (recurrentPayment.price?.div(10) != 0) {
                layout.amountEditText.setText(
                    (recurrentPayment.price?.div(10)?.toString() ?: "")
                )
            }
        }else{
            layout.setRecurrentEnabled(false)
        }
    }

    companion object

}
