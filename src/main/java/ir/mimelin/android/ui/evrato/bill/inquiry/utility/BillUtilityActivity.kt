/*
 * Runs a utility-bill inquiry screen for water, electricity and gas, where gas can be looked up by
 * subscription code or by bill id, and passes a chosen result on for payment. onCreate picks the
 * bill type from the deep-link path or the BILL_TYPE extra. It then builds the whole view tree in
 * code and calls setUp to wire the result adapter and the flow collectors. The inquiry button and
 * the text field send BillEvent values into the view model's events channel. Results come back
 * through inquiryResult, savedBills and guides, and a tapped result becomes a
 * BillTransactionRequest handed to mPresenter.payBill. The fields billType and subscriptionMode
 * are shared by the type branches in setUp, onInquiryClick, updateSuggestionList and the result
 * collector, so they must be set before those run.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.AppBarFactory
import appbar.ExtendedToolbarFactory
import app.appbar.TransactionListView
import app.bill.BillGas
import app.bill.BillTransactionRequest
import app.bill.BillWater
import app.bill.DataRecord
import com.google.android.material.button.MaterialButton
import contact.ContactInfo
import dagger.hilt.android.AndroidEntryPoint
import markup.ApiResponse.FineItem
import app.inquiry.BillCategory
import app.inquiry.InquiryAdapter
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import mvp.BackPressHandler
import api.bill.BillPaymentHelper
import presenter.BasePresenter
import profit.ProfitCalculator
import app.model.booking.InformationListResponse.BillItem
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.padding
import suggestion.BillSuggestion
import suggestion.BillSuggestionDetails
import suggestion.ElecBillInfo
import suggestion.GasBillIdInfo
import suggestion.GasSubscriptionInfo
import suggestion.WaterBillInfo
import analytics.FontUtils
import utils.disable
import utils.dp
import utils.enable
import utils.getColorCompat
import utils.getString2
import utils.logger
import utils.setGone
import utils.setVisible
import viewmodel.BillEvent
import viewmodel.BillViewModel
import viewutils.backgroundResource
import viewutils.wrapContentSize

@AndroidEntryPoint(BaseActivity::class)
class BillUtilityActivity : Hilt_BillUtilityActivity(), BackPressHandler {

    /**
     * The presenter is attached in onCreate and detached in onDestroy, so it is only used between
     * those two calls.
     */
    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    //views
    private lateinit var rv: RecyclerView

    private lateinit var etInputBillId: CustomEditText
    private lateinit var btnInquiry: MaterialButton
    private lateinit var tvTitle: TextView

    //toggle
    private lateinit var toggleView: CustomToggleView

    /**
     * Stays null when the intent carries neither a data path nor a BILL_TYPE extra; every type
     * branch then falls to its else case, and no title, inquiry or result mapping happens. The gas
     * toggle reassigns it between BILL_GAS_SUBSCRIPTION and BILL_GAS_ID.
     */
    private var billType: BillType? = null

    //adapters
    private var billAdapter: InquiryAdapter? = null

    //data lists
    private var savedBills = ArrayList<BillItem>()
    private var billDataList = ArrayList<BillData>()
    /**
     * Filled by the guides collector and shown by the guide bottom sheet when the guide icon of
     * the input is tapped.
     */
    private var recentBills = ArrayList<FineItem>()

    //data
    private var pendingBillId: String = ""

    //view model
    private val viewModel: BillViewModel by viewModels<BatchPaymentViewModel>()

    private lateinit var mToolbar: TransactionListView

    /**
     * These three hold the BILL_ID extra sorted by the "page" index in onCreate; setUp copies only
     * the one that matches billType into the input.
     */
    private var waterBillId: String = ""
    private var electricityBillId: String = ""
    private var gasBillId: String = ""

    private var loadingSavedBills = true

    private lateinit var layout: ConstraintLayout

    /**
     * Decides whether a gas inquiry sends the text as a subscription code (true) or as a bill id
     * (false); createContentView also passes it to the toggle as the toggle's starting state.
     */
    private var subscriptionMode = true

    // ActivityResultLauncher for add bill
    private val addBillLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAddBillResult(result)
        }

    /**
     * The order matters here: billType and subscriptionMode must be resolved before
     * createContentView, which reads subscriptionMode for the toggle, and before setUp, which
     * branches on billType. The lateinit view fields exist only after setContentView.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.onAttach(this)

        setPresenter(mPresenter)

        viewModel.bind(this)

        //category
        if (intent != null && intent.data != null) {
            // Path segment index 1 is compared with the BillCategory values, so for a path like
            // /bill/<category> the second segment is the category.
            val pathSegments = intent.data?.pathSegments

            if (pathSegments != null) {
                pathSegments.getOrNull(1)?.let {
                    // A gas segment maps to the subscription-code mode, which matches the default
                    // subscriptionMode of true. Any unknown segment maps to BILL_GAS, which no
                    // branch in setUp or onInquiryClick handles.
                    billType = when (it) {
                        BillCategory.GAS.value -> BillType.BILL_GAS_SUBSCRIPTION
                        BillCategory.WATER.value -> BillType.BILL_WATER
                        BillCategory.ELECTRICITY.value -> BillType.BILL_ELEC
                        else -> BillType.BILL_GAS
                    }
                }
            }
        }

        // When both a data path and this extra are present, the extra wins because it is applied
        // second.
        if (intent != null && intent.hasExtra("BILL_TYPE")) {
            intent.getStringExtra("BILL_TYPE")?.let {
                // The extra must be an enum name in any letter case, for example "bill_gas_id"
                // becomes BILL_GAS_ID; Enum.valueOf throws IllegalArgumentException for any other
                // text.
                billType = BillType.valueOf(it.uppercase())
                // Only the two gas variants change subscriptionMode, so a BILL_GAS_ID extra opens
                // the screen in bill-id mode.
                when (billType) {
                    BillType.BILL_GAS_SUBSCRIPTION -> {
                        subscriptionMode = true
                    }
                    BillType.BILL_GAS_ID -> {
                        subscriptionMode = false
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }

        // createContentView assigns every lateinit view field and the layout root, so the code
        // below may touch etInputBillId, btnInquiry and layout only after this call.
        setContentView(createContentView(this))

        // Check if a specific bill ID was provided via intent
        if (intent?.hasExtra("BILL_TYPE") == true) {
            // This runs after createContentView, which already called setText(pendingBillId) while
            // the field still held its initial value, so the BILL_ID extra reaches the input here.
            pendingBillId = intent?.getStringExtra("BILL_ID") ?: ""
            if (pendingBillId.isNotEmpty()) {
                etInputBillId.setText(pendingBillId)
                enable(btnInquiry)
            }

        }

        // A missing "page" extra gives 0 (gas), and a value that is not an integer gives 2
        // (water), so "abc" stores BILL_ID as waterBillId.
        val id = try {
            intent?.getStringExtra("page")?.toInt() ?: 0
        } catch (e: Exception) {
            2
        }
        // Only one of the three id fields is filled; an index outside 0..2 fills none. setUp later
        // shows the id only if its field matches billType, for example page "1" together with
        // BILL_ELEC.
        if (intent != null) {
            if (id == 0)
                gasBillId = intent?.getStringExtra("BILL_ID") ?: ""
            if (id == 1)
                electricityBillId = intent?.getStringExtra("BILL_ID") ?: ""
            if (id == 2)
                waterBillId = intent?.getStringExtra("BILL_ID") ?: ""
        }

        // The profit toolbar is created whenever profit info exists, but it is added to the layout
        // only when that info has a non-null profit part.
        val profile = mPresenter.profitInfo()
        if (profile != null) {
            val profitTool = ExtendedToolbarFactory.create(this) {
                mPresenter.onMarkupClick(it)
            }
            profitTool.setMarkUpKey(profile.profit?.markupKey)
            // The profit shown is ProfitCalculator's result for the profit and fee rate, with a
            // missing rate treated as 0f, then truncated to Long. A missing profit shows 0, and a
            // missing discount flag or value shows as disabled or 0.
            profitTool.setProfit(
                profile.profit?.let { ProfitCalculator.calculate(it, profile.fee?.rate ?: 0f) }?.toLong() ?: 0L,
                true,
                profile.profit?.discount?.enabled ?: false,
                profile.profit?.discount?.value ?: 0
            )

            if (profile.profit != null) {
                layout.addView(
                    profitTool.root,
                    ConstraintLayout.LayoutParams(wrapContentSize, wrapContentSize).apply {
                        // The profit toolbar is anchored 16dp above the inquiry button on the end
                        // side, so it floats over the bottom of the scroll area rather than taking
                        // space in it.
                        bottomToTopOf(btnInquiry, dip(16))
                        endOfParent(dip(16))
                    }
                )
            }
        }
        setUpListeners()
        // getSavedBills queues LoadSavedBills to be sent once the activity is resumed; the
        // savedBills collector below handles the answer.
        getSavedBills()

        billType?.let {
            // This asks the view model for the guide markup of the current type. The three gas
            // types share "billInquiryGasGuide", so toggling gas mode needs no new request.
            lifecycleScope.launchWhenCreated {
                viewModel.events.send(BillEvent.MarkupRequest(markupKey = it.markupKey))

            }
        }

        lifecycleScope.launchWhenCreated {
            // Each non-null emission is appended to savedBills without clearing it, while the
            // suggestions are rebuilt from that emission alone. The toggle handler later rebuilds
            // them from the accumulated savedBills.
            viewModel.savedBills.collectLatest {
                etInputBillId.setLeftIcon(R.drawable.ic_contacts_account)
                if (it != null) {
                    savedBills.addAll(it)
                    updateSuggestionList(it, arrayListOf())
                }
            }
        }
        // setUp runs last, after the id fields and billType are final, because it copies those
        // values into the views.
        setUp()
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy so the presenter drops its reference
        // while the activity is still alive.
        mPresenter.onDetach()
        super.onDestroy()
    }

    fun getSavedBills() {
        loadingSavedBills = false
        // launchWhenResumed suspends the send until the activity is resumed. A call made while it
        // is in the background, such as from onAddBillResult, is delivered on return.
        lifecycleScope.launchWhenResumed {
            viewModel.events.send(BillEvent.LoadSavedBills)
        }
    }

    private fun openAddBillScreen() {
        val intent = Intent(this, AddBillActivity::class.java)
        // Passes the category value of the current type, so saved bills added there carry the same
        // type string that updateSuggestionList filters on; a null billType sends a null extra.
        intent.putExtra("type", billType?.type)
        intent.putExtra("status", "save")
        // addBillLauncher is registered as a property initializer, which the Activity Result API
        // needs because registration must happen before the activity is started.
        addBillLauncher.launch(intent)
    }

    private fun onAddBillResult(result: ActivityResult) {
        // Only RESULT_OK reloads the saved bills; a cancelled add screen leaves the suggestions as
        // they are.
        if (result.resultCode == Activity.RESULT_OK) {
            // Refresh the saved bills
            getSavedBills()
        }
    }

    private fun setUp() {
        // Each branch fills the input from the matching id field taken from the intent and enables
        // the button, because setText alone does not enable it. Each branch also sets the toolbar
        // title from the type's persianType.
        when (billType) {
            BillType.BILL_GAS_SUBSCRIPTION, BillType.BILL_GAS_ID -> {
                if (gasBillId.isNotEmpty()) {
                    etInputBillId.setText(gasBillId)
                    enable(btnInquiry)
                }
                // Every gas mode uses BILL_GAS_ID's persianType, which is the GAS category name
                // for all three gas entries, so the title does not change when the toggle flips.
                mToolbar.setTitle(getString(R.string.gas_bill_utils, BillType.BILL_GAS_ID.persianType))
                tvTitle.text = getString(R.string.selectGaz)
                if(subscriptionMode){
                    etInputBillId.setTitle(getString(R.string.subscription_number))
                }else{
                    etInputBillId.setTitle(getString(R.string.bill_id))
                }
                // Only gas types show the toggle; createContentView creates it gone.
                setVisible(toggleView)
                toggleView.setOnItemClickListener {
                    // Flipping the toggle switches both subscriptionMode and billType, and the
                    // suggestions are rebuilt because updateSuggestionList filters on
                    // billType.type. For example, subscription-code bills disappear from the list
                    // once bill-id mode is active.
                    subscriptionMode = !subscriptionMode
                    if(subscriptionMode){
                        billType = BillType.BILL_GAS_SUBSCRIPTION
                        updateSuggestionList(savedBills, arrayListOf())
                        etInputBillId.setTitle(getString(R.string.subscription_number))
                    }else{
                        billType = BillType.BILL_GAS_ID
                        updateSuggestionList(savedBills, arrayListOf())
                        etInputBillId.setTitle(getString(R.string.bill_id))
                    }
                }
            }

            BillType.BILL_ELEC -> {
                if (electricityBillId.isNotEmpty()) {
                    etInputBillId.setText(electricityBillId)
                    enable(btnInquiry)
                }
                mToolbar.setTitle(getString(R.string.gas_bill_utils, BillType.BILL_ELEC.persianType))
            }

            BillType.BILL_WATER -> {
                if (waterBillId.isNotEmpty()) {
                    etInputBillId.setText(waterBillId)
                    enable(btnInquiry)
                }
                mToolbar.setTitle(getString(R.string.gas_bill_utils, BillType.BILL_WATER.persianType))
            }

            else -> {
                //  do nothing
            }
        }
        // Setup adapter
        billAdapter =
            InquiryAdapter(arrayListOf(),
                onBuyClickListener = { item ->
                    try {
                        // The item subclass tells which bill kind was tapped: DeviceItem holds
                        // water data, DataItem holds electricity data and ListItem holds gas data,
                        // matching the mapping in the inquiryResult collector. Any exception,
                        // including a parse error in the amount, is logged and no payment is
                        // started.
                        when (item) {

                            is InquiryAdapter.InquiryItem.DeviceItem -> {
                                // Handle water bill item
                                val billInfo = BillPaymentHelper.BillInfo()
                                // setInquiryHandler receives the display data before payBill is
                                // called, so the handler is in place when the payment flow starts.
                                billInfo.setName(item.data.name)
                                billInfo.setDescription(item.data.description)
                                billInfo.setPrice(item.data.price.toString())
                                billInfo.setBillPayId(item.data.billPayId.toString())
                                setInquiryHandler(billInfo)

                                // The water request carries no amount, unlike the electricity and
                                // gas requests below.
                                val transactionRequest = BillTransactionRequest(
                                    title = item.data.title,
                                    billId = item.data.billId, billPayId = item.data.billPayId.toString()
                                )
                                mPresenter.payBill(transactionRequest, paymentCallback)
                            }

                            is InquiryAdapter.InquiryItem.DataItem -> {
                                // Handle electricity item
                                val billInfo = BillPaymentHelper.BillInfo()
                                billInfo.setName(item.data.name)
                                billInfo.setDescription(item.data.description)
                                billInfo.setPrice(item.data.price.toString())
                                billInfo.setBillPayId(item.data.billPayId.toString())
                                setInquiryHandler(billInfo)

                                // Amount: the payment id without its last five digits, times 1000
                                val amount = (item.data.billPayId.toString().let { it.substring(0, it.length - 5) }.toLong() * 1000).toString()
                                // For a billPayId of 1234500123, dropping the last five digits
                                // gives "12345", so the amount is "12345000". With fewer than five
                                // digits substring throws, and with exactly five digits toLong
                                // receives no digits and throws; either way the catch below logs
                                // the error.
                                val transactionRequest = BillTransactionRequest(
                                    title = item.data.title,
                                    billId = item.data.billId, billPayId = item.data.billPayId.toString(),
                                    amount = amount
                                )
                                mPresenter.payBill(transactionRequest, paymentCallback)
                            }

                            is InquiryAdapter.InquiryItem.ListItem -> {
                                // Handle gas bill item
                                val billInfo = BillPaymentHelper.BillInfo()
                                billInfo.setName(item.data.name)
                                billInfo.setDescription(item.data.description)
                                billInfo.setPrice(item.data.price.toString())
                                billInfo.setBillPayId(item.data.billPayId.toString())
                                setInquiryHandler(billInfo)

                                // Amount: the payment id without its last five digits, times 1000
                                val amount = (item.data.billPayId.toString().let { it.substring(0, it.length - 5) }.toLong() * 1000).toString()
                                // The gas request is built the same way as the electricity one,
                                // with the amount taken from billPayId by the same rule.
                                val transactionRequest = BillTransactionRequest(
                                    title = item.data.title, billId = item.data.billId,
                                    billPayId = item.data.billPayId.toString(),
                                    amount = amount
                                )
                                mPresenter.payBill(transactionRequest, paymentCallback)
                            }
                            else -> {}
                        }
                    } catch (e: Exception) {
                        logger("error =====> " + e.toString())
                    }
                },
            )

        // The adapter receives the RecyclerView before it is attached as the view's adapter.
        billAdapter?.setRecyclerView(rv)
        rv.adapter = billAdapter
        // Set up input field listeners
        etInputBillId.setMTextChangeListener(object : CustomEditText.TextChangeListener2 {
            override fun onTextChanged(newText: String?) {
                // Any edit clears the shown results, so results never stay on screen next to an id
                // they were not fetched for.
                billAdapter?.updateItems(arrayListOf())

                // The button is enabled only from two characters on: "7" disables it and "72"
                // enables it. A null text leaves the button as it is.
                newText?.let { btnInquiry.isEnabled = it.length > 1 }
            }

            override fun onTextCleared() {}
        })

        lifecycleScope.launchWhenResumed {
            // Each non-null result list replaces billDataList, and its elements are cast to the
            // subclass that matches the current billType. The list must therefore belong to the
            // type active when it arrives.
            viewModel.inquiryResult.collectLatest {
                if (it != null) {
                    etInputBillId.setLeftIcon(R.drawable.ic_contacts_account)
                    billDataList.clear()
                    billDataList.addAll(it)
                    val showList: List<InquiryAdapter.InquiryItem> = when (billType) {
                        BillType.BILL_WATER -> {
                            it.map {
                                InquiryAdapter.InquiryItem.DeviceItem(
                                    (it as BillData.WaterBillData).data
                                )
                            }
                        }

                        BillType.BILL_ELEC -> {
                            it.map {
                                InquiryAdapter.InquiryItem.DataItem(
                                    (it as BillData.ElecBillData).data
                                )
                            }
                        }

                        BillType.BILL_GAS_SUBSCRIPTION, BillType.BILL_GAS_ID -> {
                            it.map {
                                InquiryAdapter.InquiryItem.ListItem(
                                    (it as BillData.GasBillData).data
                                )
                            }
                        }

                        else -> {
                            // With no matching type the adapter is handed an empty list, which
                            // clears any earlier results.
                            listOf()
                        }
                    }


                    billAdapter?.updateItems(showList)
                }
            }
        }

        // Guide items replace recentBills on each non-null emission, so the guide sheet always
        // shows the latest set.
        lifecycleScope.launchWhenResumed {
            viewModel.guides.collectLatest {
                if (it != null) {
                    etInputBillId.setLeftIcon(R.drawable.ic_contacts_account)
                    recentBills.clear()
                    recentBills.addAll(it)
                }
            }
        }
    }

    private fun setUpListeners() {
        // Set up bill ID input listener
        etInputBillId.setMListener(object : CustomEditText.TextChangeListener {
            override fun onGuideClicked(view: View) {
                // The bottom sheet reads recentBills when it is opened, so it shows whatever the
                // guides collector last stored.
                val bottomSheet = MarkupBottomSheet(this@BillUtilityActivity)
                bottomSheet
                    .setSheetTitle(getString(R.string.guide_to_find_bill_id))
                    .setGuideItems(recentBills).showSheet()
            }

            override fun onClearClicked(view: View) {
                // Clearing puts the focus back in the input so the user can type a new id at once.
                etInputBillId.requestInputFocus()
            }

            override fun onContactSelected(userPhoneNumber: ContactInfo?) {

            }
        })
        etInputBillId.setOnClickListener {
            onBillIdInputClick(it)
        }

        // Set up inquiry button listener
        btnInquiry.setOnClickListener {
            // The inquiry and add-number listeners are set here once; setUp adds the text-change
            // listener separately.
            onInquiryClick(it)
        }

        // Set up add number listener
        etInputBillId.setMAddNumberListener(object : CustomEditText.AddNumberListener {
            override fun onAddNumber() {
                openAddBillScreen()
            }
        })
    }

    /**
     * Tapping anywhere on the custom input forwards focus to its inner field.
     */
    private fun onBillIdInputClick(@Suppress("UNUSED_PARAMETER") view: View) {
        etInputBillId.requestInputFocus()
    }

    private fun onInquiryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Old results are cleared before the request is sent, so a slow reply never shows next to
        // stale rows.
        showProgress()
        billAdapter?.updateItems(listOf())
        showLoading()
        loadingSavedBills = true
        // Perform inquiry based on bill type
        when (billType) {
            // The text is read inside the coroutine, when the activity is resumed, not at the
            // moment of the click. subscriptionMode then chooses which GasInquiry parameter
            // receives it.
            BillType.BILL_GAS_SUBSCRIPTION, BillType.BILL_GAS_ID -> {
                lifecycleScope.launchWhenResumed {
                    val billId = etInputBillId.getText()
                    if(subscriptionMode){
                        viewModel.events.send(BillEvent.GasInquiry(subscriptionCode = billId))
                    }else{
                        viewModel.events.send(BillEvent.GasInquiry(billId = billId))
                    }
                }
            }

            // The electricity and water branches send the raw input text with no mode choice;
            // BILL_GAS and a null billType send nothing.
            BillType.BILL_ELEC -> {
                lifecycleScope.launchWhenResumed {
                    viewModel.events
                        .send(BillEvent.ElecInquiry(etInputBillId.getText()))
                }
            }

            BillType.BILL_WATER -> {
                lifecycleScope.launchWhenResumed {
                    viewModel.events
                        .send(BillEvent.WaterInquiry(etInputBillId.getText()))
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Update the suggestion list of the bill id input with the saved bills of the current type
     */
    private fun updateSuggestionList(
        saved: List<BillItem>,
        recently: ArrayList<BillSuggestion>
    ) {

        // Saved bills are kept only when their type string equals the current billType.type
        // exactly, so in subscription mode only GASSUBSCRIPTIONCODE entries remain and in bill-id
        // mode only GASBILLID entries remain.
        val savedFound = saved.filter {
            val billData = it.bill
            val type = billData?.type
            type == billType?.type
        }
        // Each kept bill becomes a BillSuggestion whose details fill only the field for its kind.
        // Missing titles, ids and bill numbers become empty strings.
        val savedBillList = savedFound.map {
                val billData = it.bill

                val type = billData?.type

                val savedTitle = it.title ?: ""
                val savedId = it.id ?: ""

                // The when matches on the saved bill's own type string, which the filter above has
                // already made equal to billType.type.
                when (type) {
                    BillCategory.WATER.value -> {
                        BillSuggestion(
                            type = type,
                            id = savedId,
                            title = savedTitle,
                            details = BillSuggestionDetails(
                                water = WaterBillInfo(
                                    billPayId = it.bill?.billId ?: ""
                                )
                            )
                        )
                    }

                    BillCategory.ELECTRICITY.value -> {
                        BillSuggestion(
                            type = type,
                            id = savedId,
                            title = savedTitle,
                            details = BillSuggestionDetails(
                                elec = ElecBillInfo(
                                    billPayId = it.bill?.billId ?: ""
                                )
                            )
                        )
                    }

                    BillCategory.GAS.value, BillCategory.GASBILLID.value, BillCategory.GASSUBSCRIPTIONCODE.value -> {
                        // Gas and subscription-code entries expose the subscription code, while
                        // bill-id entries expose billId, so the suggestion carries whichever
                        // number the current gas mode sends.
                        if (it.bill?.type == BillCategory.GAS.value || it.bill?.type == BillCategory.GASSUBSCRIPTIONCODE.value) {
                            BillSuggestion(
                                type = type,
                                id = savedId,
                                title = savedTitle,
                                details = BillSuggestionDetails(
                                    gasSubscription = GasSubscriptionInfo(
                                        subscriptionCode = it.bill?.subscriptionCode ?: ""
                                    )
                                )
                            )
                        } else if (it.bill?.type == BillCategory.GASBILLID.value) {
                            BillSuggestion(
                                type = type,
                                id = savedId,
                                title = savedTitle,
                                details = BillSuggestionDetails(
                                    gasId = GasBillIdInfo(
                                        billPayId = it.bill?.billId ?: ""
                                    )
                                )
                            )
                        } else {
                            // A type outside the checks yields a default BillSuggestion, so the
                            // mapped list keeps the same size as the filtered list.
                            BillSuggestion()
                        }
                    }

                    else -> BillSuggestion()
                }

            }
        // The saved suggestions are copied into a new ArrayList, and the recent list is passed
        // through unchanged.
        etInputBillId.setSuggestionListBill(ArrayList(savedBillList), recently)
    }

    private fun createContentView(context: Context): View {
        // The root is kept in the layout field so onCreate can later attach the profit toolbar
        // with constraints to btnInquiry.
        val newParent = ConstraintLayout(context).apply {
            layout = this
            // The root is laid out right-to-left, while the toggle's frame and the result list
            // override this with left-to-right below.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColor(context.getColorCompat(R.color.darkerWhite))
        }
        tvTitle = newParent.textView {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            typeface = FontUtils.regular(context)
            setTextColor(color(R.color.grey_86))
            backgroundResource = R.drawable.bill_type_shadow_background
            padding = dip(6)
            gravity = Gravity.CENTER_VERTICAL
            text = getString2(R.string.pay_gas)
        }

        mToolbar = AppBarFactory.createToolbar(context, R.string.bill_inquiry)

        // The number keyboard with a Done action fits numeric bill ids. The title set here is
        // replaced in setUp for gas modes.
        val customEditText = CustomEditText(context).apply {
            setTitle(getString2(R.string.bill_id))
            setGravityCenter()
            setImeOption(EditorInfo.IME_ACTION_DONE)
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setText(pendingBillId)
            isFocusable = true
            isFocusableInTouchMode = true
            setLeftIconColorTint(R.color.catSkill_dark)
        }

        etInputBillId = customEditText

        // The toggle's starting side comes from subscriptionMode, which onCreate has already
        // resolved from the intent at this point.
        val toggleButton = CustomToggleView(
            context,
            R.color.toggle_background,
            R.color.catSkill_dark,
            subscriptionMode
        ).apply {
            setRightTitle(getString2(R.string.subscription_number))
            setLeftTitle(getString2(R.string.bill_id))
            setImageDrawableBackground()
            updateView()
            // The toggle starts hidden; only the gas branch of setUp makes it visible.
            setGone(this)
        }

        toggleView = toggleButton
        val radius = dimen(R.dimen.height_43).toInt()

        val button = MaterialComponentsStyles(this).button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.white))
            typeface = ResourcesCompat.getFont(this.context, R.font.main_font)
            textSize = 14f // Set desired text size
            setText(R.string.inquiry)

            setInsetBottom(0) // Remove bottom inset
            setInsetTop(0) // Remove top inset
            setRippleColorResource(R.color.teal_700) // Set desired ripple color
            cornerRadius = radius // Set desired corner radius
            // The height and corner radius use the same dimension, so the rounded corners match
            // the button height.
            height = dimen(R.dimen.height_43).toInt()
            // The two states map enabled to the primary color and disabled to the disabled color,
            // so enable and disable calls change the button's color as well as its clickability.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )

            val colors = intArrayOf(
                ContextCompat.getColor(this.context, R.color.primary), // Enabled color
                ContextCompat.getColor(
                    this.context,
                    R.color.disabled
                )  // Disabled color
            )

            backgroundTintList = ColorStateList(
                colorStates,
                colors
            )

        }

        // The button starts disabled until an id of two or more characters is typed or filled in
        // from the intent.
        disable(button)

        btnInquiry = button

        // The list is laid out left-to-right with a vertical, non-reversed layout manager, so
        // results read top-down in insertion order.
        RecyclerView(this).apply {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            rv = this
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false).apply {
                reverseLayout = false
            }
        }

        newParent.addView(
            mToolbar.root,
            newParent.lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                topOfParent()
            }
        )

        // The title, toggle frame, input and results are stacked in one vertical column, which the
        // scroll view below wraps.
        val contentLayout = newParent.verticalLayout {
            addView(
                tvTitle,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(40)).apply {
                    topMargin = dip(16)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }
            )

            // The toggle sits in a wrap-content, left-to-right frame centered in the column, so
            // its left and right titles keep their positions under the right-to-left root.
            addView(FrameLayout(context).apply {
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                gravity = Gravity.CENTER_HORIZONTAL
                addView(toggleView)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                weight = 0f
                setMargins(24.dp, 24.dp, 24.dp, 0.dp)
            })

            addView(
                etInputBillId,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dip(24)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }
            )
            addView(
                rv,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dip(32)
                }
            )
        }

        val scrollView = ScrollView(this).apply {
            addView(
                contentLayout,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )
        }

        newParent.addView(
            scrollView,
            newParent.lParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) {
                // Height 0 together with top and bottom constraints makes the scroll view fill
                // exactly the space between the toolbar and a point 54dp above the inquiry button.
                topToBottomOf(mToolbar.root)
                bottomToTopOf(btnInquiry, newParent.dip(54))
            }
        )

        newParent.addView(
            btnInquiry,
            newParent.lParams(ViewGroup.LayoutParams.MATCH_PARENT, newParent.dip(52)) {
                // The button is 52dp tall and sits 20dp above the bottom of the root, with 16dp
                // side margins.
                bottomOfParent(newParent.dip(20))
                leftMargin = newParent.dip(16)
                rightMargin = newParent.dip(16)
            }
        )
        return newParent
    }

    @Keep
    enum class BillType(val type: String, val persianType: String, val markupKey: String) {
        BILL_WATER(BillCategory.WATER.value, BillCategory.WATER.faName, "billInquiryWatterGuide"),
        BILL_ELEC(BillCategory.ELECTRICITY.value, BillCategory.ELECTRICITY.faName, "billInquiryElecGuide"),
        BILL_GAS(BillCategory.GAS.value, BillCategory.GAS.faName, "billInquiryGasGuide"),
        BILL_GAS_SUBSCRIPTION(BillCategory.GASSUBSCRIPTIONCODE.value, BillCategory.GAS.faName, "billInquiryGasGuide"),
        BILL_GAS_ID(BillCategory.GASBILLID.value, BillCategory.GAS.faName, "billInquiryGasGuide")
    }

    @Keep
    sealed class BillData {
        class WaterBillData(val data: BillWater) : BillData()
        class ElecBillData(val data: DataRecord) : BillData()
        class GasBillData(val data: BillGas) : BillData()
    }

    companion object

}
