/*
 * Lets the user enter a bill's type, number and title, then sends it to the view model as a
 * Booking of item type BILL, or asks the view model to delete an existing record. onCreate reads
 * the intent extras into fields and builds the whole view tree in code. Only after that does it
 * call setUp, which needs every view to exist so it can prefill them, wire the listeners and start
 * observing results. The isGasSubscription flag is shared by onCreate, the toggle,
 * updateFieldTitles and onSubmitClicked, and it decides how a gas number is stored. Text listeners
 * only switch the submit button on and off, while onSubmitClicked runs the full validation. A true
 * save or delete result finishes the activity with RESULT_OK after 1.5 seconds.
 */
package ir.mimelin.android.ui.evrato.bill.add_bill.view

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.appbar.TransactionListView
import appbar.createAppBar
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import app.mvp.info.InfoAction
import app.mvp.info.SettingsPresenter
import app.inquiry.BillCategory
import app.inquiry.MobileOperator
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseActivity
import ir.mimelin.android.ui.information.viewModel.MyInformationViewModel
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import kotlinx.coroutines.flow.collectLatest
import mvp.BackPressHandler
import popup.PopupMenuItem
import app.ui.sheet.ConfirmSheet
import app.ui.sheet.ItemBottomSheet
import sheet.createConfirmSheet
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import analytics.PriceFormatter
import analytics.ResourceUtils
import utils.disable
import utils.enable
import utils.getString2
import utils.setGone
import utils.setVisible

/**
 * The generated Hilt base class supplies injection and has BaseActivity as its superclass.
 */
@AndroidEntryPoint(BaseActivity::class)
class AddBillActivity : Hilt_AddBillActivity(), BackPressHandler {

    private lateinit var scrollView: ScrollView
    private lateinit var container: LinearLayout
    /**
     * Holds the number whose meaning depends on billType: a phone number, a gas subscription code
     * or a bill id.
     */
    private lateinit var billIdInput: CustomEditText
    private lateinit var billTitleInput: CustomEditText
    private lateinit var billTypeInput: CustomEditText
    /**
     * A transparent frame stacked on billTypeInput that takes the taps which open the type picker.
     */
    private lateinit var billTypeContainer: FrameLayout
    private lateinit var submitButton: MaterialButton
    private lateinit var toolbar: TransactionListView

    /**
     * The category value set by the type extra, the prefill extras or the picker; it stays null
     * until one of them sets it.
     */
    private var billType: String? = null
    private var billId: String? = null
    private var barcode: String? = null
    /**
     * The operator value of the mobile number, set by the bill id listener and by onSubmitClicked,
     * and stored as the bill's provider.
     */
    private var ownershipType: String? = null
    private var billTitle: String? = null
    /**
     * Expected to be null, "edit" or "save"; it picks the toolbar variant in buildContentView and
     * the title and button text in setUp.
     */
    private var status: String? = null
    /**
     * The id of an existing record, taken from the id extra; it is sent with a save and is
     * required for a delete.
     */
    private var recordId: String? = null

    /**
     * Declared as SettingsPresenter but created as MyInformationViewModel through the activity's
     * ViewModel provider.
     */
    private val viewModel: SettingsPresenter by viewModels<MyInformationViewModel>()

    /**
     * Created first in onCreate, because the edit toolbar's delete action and setUp's button
     * listeners both use it.
     */
    private lateinit var confirmBottomSheet: ConfirmSheet

    private lateinit var toggleView: CustomToggleView
    private lateinit var toggleContainer: FrameLayout

    /**
     * True means the gas number is a subscription code and false means a bill id. It is settled
     * before the views are built so the toggle starts in the matching state.
     */
    private var isGasSubscription = true

    /**
     * Order matters here. The extras must be read before buildContentView, which picks the toolbar
     * from status and seeds the toggle from isGasSubscription. setUp must follow setContentView
     * because it touches the lateinit views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confirmBottomSheet = createConfirmSheet(this)

        // Force locale
        setLocale("fa")
        // Any other or missing type leaves isGasSubscription at its default of true.
        billType = intent.getStringExtra("type")
        // Gas bills are entered either by subscription number or by bill id
        when (billType) {
            BillUtilityActivity.BillType.BILL_GAS_SUBSCRIPTION.type -> {
                isGasSubscription = true
            }
            BillUtilityActivity.BillType.BILL_GAS_ID.type -> {
                isGasSubscription = false
            }
        }
        // A gas bill id extra prefilled in setUp is entered by bill id
        if (intent.hasExtra("gasBillId") && !intent.hasExtra("gasSubscriptionCode")) {
            // Example: with only gasBillId the flag becomes false. With gasBillId plus
            // gasSubscriptionCode it keeps its earlier value, and setUp shows the subscription
            // code because that extra is applied second.
            isGasSubscription = false
        }
        // These plain extras are applied in setUp after the category-specific ones, so a non-empty
        // billId overrides them.
        billId = intent.getStringExtra("billId")
        barcode = intent.getStringExtra("barcode")
        billTitle = intent.getStringExtra("billTitle")
        status = intent.getStringExtra("status")
        recordId = intent.getStringExtra("id")
        setContentView(buildContentView())
        setUp()
    }

    /**
     * All four bill-id scroll helpers scroll to the same offset. top is measured inside container,
     * the scroll view's only child, so it is also the field's scroll position.
     */
    private fun scrollToBillIdEmpty() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdInvalid() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdUnknownOperator() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdLandline() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToTitle() {
        scrollView.smoothScrollTo(0, billTitleInput.top)
    }

    /**
     * Choosing an item replaces billType, the field text and the icon, then reapplies the titles
     * and toggle visibility. The submit button state is left to the text listeners.
     */
    private fun showBillTypePicker() {
        // Each item's id is the bill category id resolved by BillCategory.typeForId
        ItemBottomSheet(this)
            .addItem(PopupMenuItem(0, icon = R.drawable.ic_water, title = R.string.water, id = 1))
            .addItem(PopupMenuItem(0, icon = R.drawable.ic_electricity, title = R.string.electricity, id = 2))
            .addItem(PopupMenuItem(0, icon = R.drawable.ic_gas, title = R.string.gas, id = 3))
            .addItem(PopupMenuItem(0, icon = R.drawable.ic_landline, title = R.string.landline, id = 4))
            .addItem(PopupMenuItem(0, icon = R.drawable.ic_mobile, title = R.string.mobile, id = 5))
            .setOnItemClickListener(object : ItemBottomSheet.OnItemClickListener {
                override fun onItemClick(id: Int) {
                    // If typeForId gives null, the icon step below is skipped.
                    billType = BillCategory.typeForId(id)
                    billTypeInput.setText(BillCategory.titleOf(billType))
                    billType?.let {
                        billTypeInput.setRightIcon(BillCategory.iconOf(it))
                    }
                    updateFieldTitles()
                }
            })
            .show()
    }

    /**
     * The checks run in this order and stop at the first failure, showing one error and scrolling
     * to its field: empty id, mobile number format, mobile operator, landline format, empty title.
     * Only after all of them pass is a Booking built and sent.
     */
    private fun onSubmitClicked() {
        hideKeyboard()

        // Validate bill id
        if (billIdInput.text == "") {
            billIdInput.setError(getString(R.string.entered_id_is_incorrect))
            // Posted so the scroll runs on a later pass of the main looper, after the current
            // click handling.
            scrollView.post { scrollToBillIdEmpty() }
            return
        }

        if (billType == BillCategory.MOBILE.value) {
            if (!PriceFormatter.isValidMobileNumber(billIdInput.text)) {
                billIdInput.setError(R.string.invalid_mobile)
                scrollView.post { scrollToBillIdInvalid() }
                return
            }
            // If fromNumber returns null, operator is null and passes both checks below; the
            // provider then falls back to an empty string.
            val operator = MobileOperator.fromNumber(billIdInput.text)?.value
            if (operator == "" || operator == MobileOperator.MOKHABERAT.value) {
                // Not a mobile operator number
                billIdInput.setError(R.string.invalid_mobile)
                scrollView.post { scrollToBillIdUnknownOperator() }
                return
            }
            // Set here as well as in the text listener, so the submitted provider matches the
            // number as it is now.
            ownershipType = operator
        }

        if (billType == BillCategory.LANDLINE.value) {
            if (!PriceFormatter.isValidLandlineNumber(billIdInput.text)) {
                billIdInput.setError(R.string.invalid_mobile)
                scrollView.post { scrollToBillIdLandline() }
                return
            }
        }

        if (billTitleInput.text == "") {
            billTitleInput.setError(R.string.empty_account_title)
            scrollView.post { scrollToTitle() }
            return
        }

        // Booking receives the bill object before its fields are filled; recordId may be null.
        val newBill = Booking.Bill()

        val billBooking = Booking(
            type = InformationListResponse.ItemType.BILL.type,
            bill = newBill,
            id = recordId
        )
        newBill.title = billTitleInput.text

        val type = billType
        // A null type or one that matches no branch is still sent, with only the title and type
        // set.
        newBill.type = type
        // Handle different bill types and their corresponding data assignments
        when (type) {
            BillCategory.LANDLINE.value -> {
                newBill.phoneNumber = billIdInput.text
            }
            BillCategory.MOBILE.value -> {
                newBill.phoneNumber = billIdInput.text
                newBill.provider = ownershipType ?: ""
            }
            // All three gas values share this branch, and the toggle, not the picked value,
            // decides the final type. Example: picking GAS with the toggle on bill id gives type
            // GASBILLID with billId set.
            BillCategory.GAS.value, BillCategory.GASSUBSCRIPTIONCODE.value, BillCategory.GASBILLID.value -> {
                if (isGasSubscription) {
                    newBill.type = BillCategory.GASSUBSCRIPTIONCODE.value
                    newBill.subscriptionCode = billIdInput.text
                } else {
                    newBill.type = BillCategory.GASBILLID.value
                    newBill.billId = billIdInput.text
                }
            }
            BillCategory.ELECTRICITY.value -> {
                newBill.billId = billIdInput.text
            }
            BillCategory.WATER.value -> {
                newBill.billId = billIdInput.text
            }
        }
        // Waits until the activity is resumed before sending; the outcome arrives through
        // saveResult in observeResult.
        lifecycleScope.launchWhenResumed {
            viewModel.actionChannel.send(InfoAction.RequestAction(billBooking))
        }
    }

    /**
     * Called after each type change and once at the end of setUp. It hides the toggle first so
     * that only the gas types show it.
     */
    private fun updateFieldTitles() {
        // hide toggle by default
        toggleContainer.setGone()

        when (billType) {
            BillCategory.MOBILE.value -> {
                billIdInput.setTitle(this.getString(R.string.phone_number))
                billTitleInput.setTitle(this.getString(R.string.mobile_bill_title_example))
            }
            BillCategory.LANDLINE.value -> {
                billIdInput.setTitle(this.getString(R.string.telephone_number))
                billTitleInput.setTitle(this.getString(R.string.landline_bill_title_example))
            }
            // The gas branch leaves billTitleInput's current title unchanged.
            BillCategory.GASSUBSCRIPTIONCODE.value, BillCategory.GASBILLID.value, BillCategory.GAS.value -> {
                if (isGasSubscription) {
                    billIdInput.setTitle(this.getString(R.string.subscription_number))
                } else {
                    billIdInput.setTitle(this.getString(R.string.bill_id))
                }
                toggleContainer.setVisible()
                // Each tap flips isGasSubscription, which onSubmitClicked reads to choose between
                // subscription code and bill id.
                toggleView.setOnItemClickListener {
                    isGasSubscription = !isGasSubscription
                    if (isGasSubscription) {
                        billIdInput.setTitle(getString(R.string.subscription_number))
                    } else {
                        billIdInput.setTitle(getString(R.string.bill_id))
                    }
                }
            }
            BillCategory.ELECTRICITY.value -> {
                billIdInput.setTitle(this.getString(R.string.bill_id))
                billTitleInput.setTitle(this.getString(R.string.electricity_bill_title_example))
            }
            BillCategory.WATER.value -> {
                billIdInput.setTitle(this.getString(R.string.bill_id))
                billTitleInput.setTitle(this.getString(R.string.water_bill_title_example))
            }
            else -> {
                // fallback defaults
                billIdInput.setTitle(this.getString(R.string.bill_id))
                billTitleInput.setTitle(this.getString(R.string.water_bill_title_example))
            }
        }
    }

    /**
     * Used by setUp to replace the title given by createAppBar and the button text in edit and
     * save modes.
     */
    private fun setToolbarTitleAndAction(title: String, action: String) {
        toolbar.setTitle(title)
        submitButton.text = action
    }

    /**
     * The toolbar sits at the top, the scrolling form fills the space down to the submit button,
     * and the button sits 20dp above the bottom.
     */
    private fun buildContentView(): View {
        // setup toolbar variant based on status
        when (status) {
            // null and "save" use the plain add toolbar. "edit" adds a delete icon that opens
            // confirmBottomSheet, whose buttons are wired in setUp.
            null -> {
                toolbar = createAppBar(titleRes = R.string.add_bill)
            }
            "edit" -> {
                toolbar = createAppBar(
                    titleRes = R.string.edit_bill,
                    endImage = R.drawable.ic_garbage,
                    onActionClick = {
                        confirmBottomSheet.bindTexts(
                            getString(R.string.delete_bill_title),
                            getString(R.string.delete_message, "قبض"),
                            getString(R.string.delete),
                            getString(R.string.cancle)
                        )
                        confirmBottomSheet.show()
                    }
                )
            }
            "save" -> {
                toolbar = createAppBar(titleRes = R.string.add_bill)
            }
        }

        // The same dimension also sets the button height below.
        val cornerRadius = resources.getDimension(R.dimen.m48_dp).toInt()

        // Submit button
        submitButton = MaterialComponentsStyles(this).button.unelevated {
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(context.color(R.color.button_text))
            setTypeface(ResourcesCompat.getFont(context, R.font.kalame_shora_regular))
            textSize = 14f
            setText(R.string.save)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.button_ripple)
            this.cornerRadius = cornerRadius
            setHeight(context.resources.getDimension(R.dimen.m48_dp).toInt())
            // The first matching state wins: the enabled colour applies when enabled, and the
            // negated attribute matches the disabled state.
            backgroundTintList = android.content.res.ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.button_enabled),
                    ContextCompat.getColor(context, R.color.button_disabled)
                )
            )
            // The button starts disabled; the text listeners in setUp enable it.
            disable()
        }

        return constraintLayout {
            add(toolbar.root, lParams(matchParent, wrapContent) {
                topOfParent()
                endOfParent()
                startOfParent()
            })

            scrollView = ScrollView(this@AddBillActivity).apply {
                container = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL

                    // Bill type input
                    billTypeInput = CustomEditText(context).apply {
                        setTitle(getString2(R.string.bill_type))
                        setInputType(InputType.TYPE_NULL)
                        setLeftIcon(R.drawable.ic_arrow_down)
                        gravity = Gravity.CENTER
                        makeReadOnly()
                    }
                    // Transparent overlay above the bill type input that receives the clicks
                    addView(FrameLayout(context).apply {
                        addView(billTypeInput, FrameLayout.LayoutParams(matchParent, wrapContent))
                        // An empty FrameLayout with 32dp top and bottom padding takes its size
                        // from that padding. Because it is added after the input, it is drawn over
                        // it and receives the clicks.
                        addView(FrameLayout(context).apply {
                            setPadding(0, ResourceUtils.dpToPx(32), 0, ResourceUtils.dpToPx(32))
                            billTypeContainer = this
                        }, FrameLayout.LayoutParams(matchParent, wrapContent))
                    }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = ResourceUtils.dpToPx(28)
                        rightMargin = ResourceUtils.dpToPx(16)
                        leftMargin = ResourceUtils.dpToPx(16)
                    })

                    // The initial selection comes from isGasSubscription, which onCreate has
                    // already settled.
                    toggleView = CustomToggleView(
                        context,
                        R.color.toggle_background,
                        R.color.toggle_selected,
                        isGasSubscription
                    ).apply {
                        setRightTitle(getString2(R.string.subscription_number))
                        setLeftTitle(getString2(R.string.bill_id))
                        setImageDrawableBackground()
                        initViews()
                    }

                    // Container of the gas subscription/bill id toggle
                    addView(FrameLayout(context).apply {
                        setGone() // hide initially
                        toggleContainer = this
                        // Fixed left-to-right so the subscription title stays on the right and the
                        // bill id title on the left under the right-to-left locale.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        gravity = Gravity.CENTER_HORIZONTAL
                        addView(toggleView)
                    }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        gravity = Gravity.CENTER
                        weight = 0f
                        setMargins(
                            ResourceUtils.dpToPx(32),
                            ResourceUtils.dpToPx(24),
                            ResourceUtils.dpToPx(32),
                            ResourceUtils.dpToPx(0)
                        )
                    })

                    // Bill ID input
                    billIdInput = CustomEditText(context).apply {
                        // Allows at most 15 characters and shows a numeric keyboard.
                        setMaxLength(15)
                        setImeOption(EditorInfo.IME_ACTION_NEXT)
                        setInputType(InputType.TYPE_CLASS_NUMBER)
                    }
                    addView(billIdInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = ResourceUtils.dpToPx(28)
                        rightMargin = ResourceUtils.dpToPx(16)
                        leftMargin = ResourceUtils.dpToPx(16)
                    })

                    // Bill Title input
                    billTitleInput = CustomEditText(context).apply {
                        setTitle(getString2(R.string.bill_title))
                        setImeOption(EditorInfo.IME_ACTION_DONE)
                        setInputType(InputType.TYPE_CLASS_TEXT)
                    }
                    addView(billTitleInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = ResourceUtils.dpToPx(28)
                        rightMargin = ResourceUtils.dpToPx(16)
                        leftMargin = ResourceUtils.dpToPx(16)
                    })
                }
                addView(container, ViewGroup.LayoutParams(matchParent, matchParent))
            }
            // A height of 0 stretches the scroll view from the toolbar's bottom to 16dp above the
            // submit button.
            add(scrollView, lParams(matchParent, 0) {
                horizontalBias = 0f
                topToBottomOf(toolbar.root)
                endOfParent()
                startOfParent()
                bottomToTopOf(submitButton, dip(16))
            })

            // A width of 0 spans the parent from start to end, less 16dp on each side.
            add(submitButton, lParams(0, wrapContent) {
                bottomOfParent(dip(20))
                endOfParent(dip(16))
                startOfParent(dip(16))
            })

            // The editor actions chain focus from type to id to title, and Done on the title hides
            // the keyboard.
            billTypeInput.setImeOption(EditorInfo.IME_ACTION_NEXT)
            billTypeInput.setEditorActionListener {
                billIdInput.requestInputFocus()
            }
            billIdInput.setImeOption(EditorInfo.IME_ACTION_NEXT)
            billIdInput.setEditorActionListener {
                billTitleInput.requestInputFocus()
            }
            billTitleInput.setImeOption(EditorInfo.IME_ACTION_DONE)
            billTitleInput.setEditorActionListener {
                hideKeyboard()
            }
        }
    }

    /**
     * Two collectors run while the activity is resumed, and only a true value acts, so false or
     * null leave the screen open. On true, a task posted on container with a 1500ms delay sets
     * RESULT_OK and finishes.
     */
    private fun observeResult() {
        lifecycleScope.launchWhenResumed {
            viewModel.saveResult.collectLatest { success ->
                if (success == true) {
                    with(container) {
                        postDelayed({
                            setResult(RESULT_OK)
                            finish()
                        }, 1500)
                    }
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            // A successful delete ends the screen the same way as a save.
            viewModel.deleteResult.collectLatest { update ->
                if (update == true) {
                    with(container) {
                        postDelayed({
                            setResult(RESULT_OK)
                            finish()
                        }, 1500)
                    }
                }
            }
        }
    }

    /**
     * Called from onCreate after setContentView. The steps run in this order: extras prefill,
     * confirm-sheet buttons, plain prefill, title and button text, listeners, field titles, then
     * observation.
     */
    fun setUp() {
        viewModel.onAttach(this)

        // Prefill the bill id and type from the extras
        intent.extras?.let { extras ->
            if (extras.containsKey("gasBillId")) {
                // containsKey is true even when the value is null; the text is then left as it is,
                // but the type still changes.
                val gasBillId = intent.getStringExtra("gasBillId")
                gasBillId?.let { billIdInput.setText(it) }
                billType = BillCategory.typeForId(3)
                billTypeInput.setText(BillCategory.titleOf(billType))
            }
            if (extras.containsKey("gasSubscriptionCode")) {
                val gasSubscriptionCode = intent.getStringExtra("gasSubscriptionCode")
                gasSubscriptionCode?.let { billIdInput.setText(it) }
                billType = BillCategory.typeForId(3)
                billTypeInput.setText(BillCategory.titleOf(billType))
            }
            if (extras.containsKey("electricity")) {
                val electricity = intent.getStringExtra("electricity")
                electricity?.let { billIdInput.setText(it) }
                billType = BillCategory.typeForId(2)
                billTypeInput.setText(BillCategory.titleOf(billType))
            }
            if (extras.containsKey("water")) {
                val water = intent.getStringExtra("water")
                water?.let { billIdInput.setText(it) }
                billType = BillCategory.typeForId(1)
                billTypeInput.setText(BillCategory.titleOf(billType))
            }
        }

        // The first listener deletes: it sends InfoIdAction with recordId and dismisses the sheet.
        // With no recordId it does nothing and the sheet stays open. The second listener only
        // dismisses.
        confirmBottomSheet.setButtonListeners(
            {
                recordId?.let {
                    lifecycleScope.launchWhenResumed {
                        viewModel.actionChannel.send(InfoAction.InfoIdAction(it))
                    }
                    confirmBottomSheet.dismiss()
                }
            },
            {
                confirmBottomSheet.dismiss()
            }
        )

        // Prefill
        billId?.let {
            if (it != "") billIdInput.setText(it)
        }
        // The elvis branch applies only when billType is null. An empty string makes let return
        // Unit, so no hint is set in that case.
        billType?.let {
            if (it != "") {
                billTypeInput.setText(BillCategory.titleOf(it))
                billTypeInput.setRightIcon(BillCategory.iconOf(it))
            }
        } ?: billTypeInput.setHint(this.getString(R.string.bill_type))

        billTitle?.let {
            if (it != "") billTitleInput.setText(it)
        }

        // Any other status keeps the title from createAppBar and the save button text.
        if (status != null && status != "") {
            when (status) {
                "edit" -> {
                    val title = getString(R.string.edit_bill)
                    val action = getString(R.string.edit)
                    setToolbarTitleAndAction(title, action)
                }
                "save" -> {
                    val title = getString(R.string.add_bill_)
                    val action = getString(R.string.save)
                    setToolbarTitleAndAction(title, action)
                }
            }
        }

        // Clicks land on the overlay frame, not on the read-only input beneath it.
        billTypeContainer.setOnClickListener {
            showBillTypePicker()
        }

        // Enable/disable the submit button as the bill id changes
        billIdInput.setMTextChangeListener(object : CustomEditText.TextChangeListener {
            // Mobile: enabling needs a valid number and a non-empty title, and an empty or
            // MOKHABERAT operator disables the button; any other operator is kept in
            // ownershipType. Landline: enabling needs a valid number and a title. Other types: the
            // button is enabled when the id is longer than 2 characters and the title is not
            // empty. For example, "123" with the title "Home" enables it and "12" disables it.
            override fun onTextChanged(text: String?) {
                if (text != null) {

                    if (billType == BillCategory.MOBILE.value) {
                        if (PriceFormatter.isValidMobileNumber(text)) {
                            if (billTitleInput.text.length > 0) submitButton.enable()
                        }
                        val operator = MobileOperator.fromNumber(billIdInput.text)?.value
                        if (operator != "" && operator != MobileOperator.MOKHABERAT.value) {
                            ownershipType = operator
                        } else {
                            submitButton.disable()
                        }
                    } else if (billType == BillCategory.LANDLINE.value) {
                        if (PriceFormatter.isValidLandlineNumber(text)) {
                            if (billTitleInput.text.length > 0) submitButton.enable()
                        }
                    } else {
                        if (text.length > 2) {
                            if (billTitleInput.text.length > 0) {
                                submitButton.enable()
                                return
                            }
                        }
                        submitButton.disable()
                    }
                }
            }

            override fun afterTextChanged() {
            }
        })

        // Applies the same longer-than-2 rule to every type. onSubmitClicked still runs the number
        // checks, so an enabled button does not mean the input will pass.
        billTitleInput.setMTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged(text: String?) {
                if (text != null) {
                    if (text.isNotEmpty() && billIdInput.text.length > 2) {
                        submitButton.enable()
                    } else {
                        submitButton.disable()
                    }
                }
            }

            override fun afterTextChanged() {
            }
        })

        // Click handlers
        submitButton.setOnClickListener { onSubmitClicked() }

        // Initial fields config
        updateFieldTitles()

        // Observe result
        observeResult()
    }
}
