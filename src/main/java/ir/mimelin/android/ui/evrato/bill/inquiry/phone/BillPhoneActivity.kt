/*
 * Runs a bill-inquiry screen for either a mobile or a landline number, chosen by the second URI
 * path segment or a "section" extra. onCreate builds the view tree, sets the titles for the
 * section, fills in any passed phone number, asks the view model for favorites, adds an optional
 * markup bar, and then calls setUpListeners. The listeners tie the number field, the transport
 * switch and the operator group together through the shared selectedOperator and sectionType
 * fields. An inquiry is sent to the view model's actionChannel, and inquiryState results open the
 * matching confirm screen. The field's tag tells the activity-result callback whether a contact
 * was picked.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.phone

import analytics.FontUtils
import analytics.PriceFormatter
import analytics.colorOf
import analytics.disable
import analytics.enable
import analytics.getString2
import analytics.setGone
import analytics.setVisible
import analytics.toDialogError
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.AppBarFactory
import app.appbar.TransactionListView
import appbar.getToolbarComponent
import batch.BatchPaymentAction
import batch.BatchPaymentData
import batch.BatchPaymentHandler
import batch.NAVIGATION_ARGS_PAYMENT_DATA
import app.bill.BillMobileInfoRequest
import com.google.android.material.button.MaterialButton
import contact.ContactInfo
import dagger.hilt.android.AndroidEntryPoint
import handler.BackPressHandler
import app.inquiry.InquiryAdapter
import app.inquiry.MobileOperator
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.OperatorListRadioGroup
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import markup.calculateProfit
import presenter.BasePresenter
import app.ui.sheet.ConfirmSheet
import sheet.createConfirmSheet
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.above
import splitties.views.dsl.constraintlayout.below
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import viewutils.setBackgroundRes
import viewutils.wrapContentSize

/**
 * Hilt entry point whose generated base extends BaseActivity; it also acts as a BackPressHandler.
 */
@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
class BillPhoneActivity : Hilt_BillPhoneActivity(), BackPressHandler {

    /**
     * Attached in onCreate before the layout is built and detached in onDestroy; it also supplies
     * markup info and applies the chosen markup.
     */
    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    /**
     * Assigned in createLayout, which runs inside onCreate, so the listeners and collectors can
     * use it afterwards; it shows the favorite numbers.
     */
    lateinit var mAdapter: InquiryAdapter
    /**
     * Typed as the handler interface but backed by BatchPaymentViewModel; requests go in through
     * actionChannel and results come back on favorites and inquiryState.
     */
    private val viewModel: BatchPaymentHandler by viewModels<BatchPaymentViewModel>()

    private lateinit var confirmBottomSheet: ConfirmSheet
    /**
     * Taken from the typed number by MobileOperator.fromNumber, or set by the user's chip choice;
     * a mobile inquiry is sent only when this is non-null.
     */
    private var selectedOperator: MobileOperator? = null
    /**
     * Only "mobile" and "landLine" are handled; any other value, or null, leaves the default
     * titles in place, starts no inquiry collector and makes onInquiryClick do nothing past the
     * empty check.
     */
    private var sectionType: String? = null
    private var isSetupDone = true
    /**
     * Still empty when createLayout reads it, because the "phone" extra is read only after
     * setContentView; the field is filled again once that happens.
     */
    private var initialPhone: String = ""

    private var request: BillMobileInfoRequest = BillMobileInfoRequest("", priceRial = "").apply { operator = "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and view model are attached before setContentView, and setContentView must
        // come before any lateinit view below is touched.
        mPresenter.attachView(this)
        registerPresenter(mPresenter)
        viewModel.attachView(this@BillPhoneActivity)
        setContentView(createLayout())

        // Index 1 of the path, so a URI path such as /bill/mobile gives segments ["bill",
        // "mobile"] and selects "mobile".
        intent?.data?.pathSegments?.getOrNull(1)?.let { section ->
            sectionType = section
            when (section) {
                "mobile" -> {

                    // Mobile numbers get the transport (operator) section, which stays visible.
                    etNumber.setTitle(getString(R.string.permanent_phone_number))
                    mToolbar.setTitle(getString(R.string.bill_inquiry_title, getString(R.string.phone)))
                    tvTitle.text = getString(R.string.bill_mobile_number_desc_text)
                    clTransport.setVisible()
                }
                "landLine" -> {
                    // Landlines have no operator choice, so the transport section is removed from
                    // the layout.
                    clTransport.setGone()
                    etNumber.setTitle(getString(R.string.telephone_number))
                    mToolbar.setTitle(getString(R.string.bill_inquiry_title, getString(R.string.telephone)))
                    tvTitle.text = getString(R.string.bill_landline_number_desc_text)
                }
            }
        }
        // This runs after the URI path branch, so when both are present the "section" extra
        // decides the texts. The URI path sets sectionType first, and this extra overrides it.
        if (intent?.hasExtra("section") == true) {
            // A present but null extra sets sectionType to null, so the texts from the URI branch
            // stay but no inquiry collector is started later.
            sectionType = intent.getStringExtra("section")
            when (sectionType) {
                "mobile" -> {

                    etNumber.setTitle(getString(R.string.permanent_phone_number))
                    mToolbar.setTitle(getString(R.string.bill_inquiry_title, getString(R.string.phone)))
                    tvTitle.text = getString(R.string.bill_mobile_number_desc_text)
                    clTransport.setVisible()

                }
                "landLine" -> {
                    clTransport.setGone()
                    etNumber.setTitle(getString(R.string.telephone_number))
                    mToolbar.setTitle(getString(R.string.bill_inquiry_title, getString(R.string.telephone)))
                    tvTitle.text = getString(R.string.bill_landline_number_desc_text)
                }
            }
        }
        // Populate phone number if passed in the intent
        if (intent?.hasExtra("phone") == true) {
            // A null extra becomes "", and then the field and the button are left as they are.
            initialPhone = intent.getStringExtra("phone") ?: ""
            if (initialPhone.isNotEmpty()) {
                etNumber.setText(initialPhone)
                btnInquiry.enable()
            }
            // For mobile, the operator is worked out from the prefilled number and the switch is
            // enabled.
            if (sectionType == "mobile") {
                updateOperator(null)
                sbTransport.enable()

            }

        }

        // Sent once the activity first reaches RESUMED; the results arrive through the favorites
        // collector started in setUpListeners.
        lifecycleScope.launchWhenResumed {
            viewModel.actionChannel.send(BatchPaymentAction.GetFavorites)
        }

        confirmBottomSheet = createConfirmSheet(this)

        // No markup info means no markup bar; the click callback applies the markup the user
        // picks.
        mPresenter.getMarkupInfo()?.let { item ->
            AppBarFactory.create(this) {
                mPresenter.applyMarkup(it)
            }.apply {
                setMarkUpKey(item.summary?.key)
                setProfit(
                    when (item.summary) {
                        // With no summary the profit is 0; a missing rate counts as 0F, and a null
                        // result from calculateProfit also gives 0.
                        null -> 0L
                        else -> item.summary!!.calculateProfit(item.profitConfig?.rate ?: 0F)?.toLong() ?: 0L
                    },
                    true,
                    item.summary?.settings?.isEnabled ?: false,
                    item.summary?.settings?.level ?: 0
                )
                // The bar is built whenever markup info exists but is attached only with a
                // summary, pinned 16dp above the inquiry button and 16dp from the end edge.
                if (item.summary != null) {
                    layout.addView(this.root, ConstraintLayout.LayoutParams(wrapContentSize(), wrapContentSize()).apply {
                        above(btnInquiry, this@BillPhoneActivity.dip(16))
                        endOfParent(this@BillPhoneActivity.dip(16))
                    })
                }
            }
        }
        // Runs last because it picks the inquiry collector once, from the final value of
        // sectionType.
        setUpListeners()
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy so it no longer points at a destroyed
        // view.
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Called by the overlay frame that covers the switch row, so taps land here rather than on the
     * switch. Turning the switch on needs a valid mobile number, and turning it off needs no
     * check.
     */
    private fun onTransportClick(view: View) {
        val number = etNumber.text
        // Setting isChecked here also fires the switch's checked-change listener, which updates
        // the label and the group's visibility.
        if (sbTransport.isChecked) {
            rgTransport.setGone()
            sbTransport.isChecked = false
        } else {
            when {
                etNumber.text.isEmpty() -> etNumber.setError(R.string.bill_error_phone_empty_state)
                PriceFormatter.isValidMobile(number) -> {
                    rgTransport.setVisible()
                    // Deferred with post so the chips are built once the newly shown group has
                    // been laid out.
                    rgTransport.post { refreshOperators() }
                    // The operator is taken again from the current text, so the preselected chip
                    // matches the number's prefix.
                    selectedOperator = MobileOperator.fromNumber(etNumber.text)
                    sbTransport.isChecked = true

                }
                else -> etNumber.setError(R.string.bill_error_phone_invalid_number)
            }
        }

    }

    /**
     * Chips must exist before selectOperator can mark one, so the group is rebuilt first.
     */
    private fun refreshOperators() {
        rgTransport.setChipGroupData()
        rgTransport.selectOperator(selectedOperator)
    }

    /**
     * The keyboard is hidden first, then the number is checked by the rules for the current
     * section before any action is sent.
     */
    private fun onInquiryClick(view: View) {
        hideKeyboard()
        if (etNumber.isTextEmpty()) {
            etNumber.setError(R.string.error_mandatory_number)
        } else {
            if (sectionType == "landLine") {
                if (!PriceFormatter.isValidLandline(etNumber.text)) {
                    etNumber.setError(R.string.phone_invalid_error)
                } else {
                    isSetupDone = true
                    lifecycleScope.launchWhenResumed {
                        // Sends the field text exactly as it is; the result comes back on
                        // inquiryState to the landline collector.
                        viewModel.actionChannel.send(BatchPaymentAction.InquiryLandLine(etNumber.text))
                    }
                }

            } else if (sectionType == "mobile") {

                if (!PriceFormatter.isValidMobile(etNumber.text)) {
                    etNumber.setError(R.string.sim_invalid_error)
                } else {
                    isSetupDone = true
                    // With no operator resolved, nothing is sent and no error is shown.
                    selectedOperator?.let { operator ->
                        lifecycleScope.launchWhenResumed {
                            viewModel.actionChannel.send(BatchPaymentAction.InquiryMobile(operator, etNumber.text))
                        }
                    }
                }

            }
        }
    }

    private fun setUpListeners() {
        // Set back to true only when a valid inquiry is started.
        isSetupDone = false


        etNumber.setMListener(object : CustomEditText.TextChangeListener {
            override fun onClearClick(view: View) {
                val number = etNumber.text
                // The clear icon empties the field only when it is empty or shorter than 11
                // characters; a full-length number is kept.
                if (number == "" || number.length < 11) etNumber.clearText()
            }

            override fun onContactIconClick(view: View) {
                // The tag tells resultLauncher that the result it gets back is a picked contact.
                etNumber.tag = "contact"
                pickContact()
            }

            // A favorite or suggestion was chosen: the dropdown and favorites list are hidden and
            // the operator follows the chosen number.
            override fun onContactSelected(userPhoneNumber: ContactInfo?) {
                hideKeyboard()
                etNumber.hideDropDown()
                mAdapter.updateItems(emptyList())
                rv.setGone()
                if (userPhoneNumber != null) {
                    selectedOperator = MobileOperator.fromNumber(
                        userPhoneNumber.phoneNumber
                    )
                    // Posted so the selection is applied after the group handles any pending
                    // layout.
                    rgTransport.post { rgTransport.selectOperator(selectedOperator) }
                }

            }

        })
        // The overlay sits above the switch because it is added later, so it takes the touches for
        // the whole row.
        transportLayout.setOnClickListener(::onTransportClick)
        etNumber.setMTextChangeListener(object : CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                // Exactly 11 characters, e.g. "09123456789", enables the button; for mobile the
                // operator icon and label are refreshed from the new text.
                if (text != null && text.length == 11) {
                    MobileOperator.fromNumber(text)
                    btnInquiry.enable()
                    if (sectionType == "mobile") {
                        updateOperator(null)
                    }

                } else {
                    // Any other length disables the button and turns the switch off, which also
                    // hides the operator group through the switch listener.
                    btnInquiry.disable()
                    if (sbTransport.isChecked) sbTransport.isChecked = false
                }
            }

            override fun onTextCleared() {
                if (sbTransport.isChecked) sbTransport.isChecked = false
            }
        })
        btnInquiry.setOnClickListener(::onInquiryClick)
        etNumber.requestFocus()


        // A chip picked by the user overrides the operator worked out from the number.
        rgTransport.setMCheckedChangeListener(object : OperatorListRadioGroup.OnOperatorSelectedListener {
            override fun onOperatorSelected(operator: MobileOperator?) {
                updateOperator(operator)
            }
        })

        // The switch state has already changed here; with an empty field only the error is shown,
        // and the label and group are left as they were.
        sbTransport.setOnCheckedChangeListener { _, isChecked ->
            if (etNumber.text.isEmpty()) etNumber.setError(R.string.bill_error_phone_empty_state)
            else {
                if (isChecked) {
                    tvTransport.text = getString(R.string.no_transport)
                    rgTransport.setVisible()
                } else {
                    // Turning off clears the chips and, for mobile, goes back to the operator
                    // taken from the number.
                    rgTransport.clearChips()
                    tvTransport.text = getString(R.string.with_transport)
                    rgTransport.setGone()

                    if (sectionType == "mobile") {
                        updateOperator(null)
                    }
                }
            }
        }
        // collectLatest replaces the whole adapter list with each favorites emission.
        lifecycleScope.launchWhenResumed {
            viewModel.favorites.collectLatest { data ->
                mAdapter.updateItems(data)
            }
        }
        // Landline results: Loading shows progress, and Data with a non-null payload opens the
        // landline confirm screen with the items and the typed number.
        if (sectionType == "landLine") {
            lifecycleScope.launchWhenResumed {
                viewModel.inquiryState.collectLatest { obj ->

                    when (obj) {
                        is BatchPaymentData.Error -> {
                            // Error and NetworkError show their message in a dialog; a null
                            // message shows nothing.
                            obj.exception.message?.toDialogError(this@BillPhoneActivity)
                        }
                        is BatchPaymentData.NetworkError -> {
                            obj.errorBodyResponse.message?.toDialogError(this@BillPhoneActivity)
                        }
                        BatchPaymentData.Loading -> {
                            setLoading(true)
                        }

                        is BatchPaymentData.Data -> {
                            // A Data result whose raw payload is null leaves the screen as it is.
                            if (obj.rawResponse.data != null) {
                                setLoading(false)
                                startActivity(
                                    Intent(
                                        this@BillPhoneActivity,
                                        BillLandLineConfirmActivity::class.java
                                    ).apply {
                                        putExtra(NAVIGATION_ARGS_PAYMENT_DATA, obj.items)
                                        putExtra("phone", etNumber.text)
                                    })
                            }
                        }
                        is BatchPaymentData.Details -> {
                            setLoading(false)

                        }
                        is BatchPaymentData.Callback -> {
                            setLoading(false)
                        }
                    }
                }
            }
        }

        else if (sectionType == "mobile") {
            // Same handling as the landline branch, except that Data opens the mobile confirm
            // screen.
            lifecycleScope.launchWhenResumed {
                viewModel.inquiryState.collectLatest { obj ->

                    when (obj) {
                        is BatchPaymentData.Error -> {
                            obj.exception.message?.toDialogError(this@BillPhoneActivity)
                        }
                        is BatchPaymentData.NetworkError -> {
                            obj.errorBodyResponse.message?.toDialogError(this@BillPhoneActivity)
                        }
                        BatchPaymentData.Loading -> {
                            setLoading(true)
                        }

                        is BatchPaymentData.Data -> {
                            if (obj.rawResponse.data != null) {
                                setLoading(false)
                                startActivity(
                                    Intent(
                                        this@BillPhoneActivity,
                                        BillMobileConfirmActivity::class.java
                                    ).apply {
                                        putExtra(NAVIGATION_ARGS_PAYMENT_DATA, obj.items)
                                        putExtra("phone", etNumber.text)

                                    })
                            }
                        }
                        is BatchPaymentData.Details -> {
                            setLoading(false)

                        }
                        is BatchPaymentData.Callback -> {
                            setLoading(false)
                        }
                    }
                }
            }

        }
    }

    private fun pickContact() {
        // Without READ_CONTACTS the permission is requested with code 200 and no picker opens on
        // this tap.
        if (checkPermission(Manifest.permission.READ_CONTACTS)) {
            val intent =
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            // If no app can handle ACTION_PICK on phone contacts, a generic error toast is shown
            // instead.
            if (intent.resolveActivity(packageManager) != null) {
                resultLauncher.launch(intent)
            } else showToast(R.string.app_err_unknown)
        } else {
            requestPermission(arrayOf(Manifest.permission.READ_CONTACTS), 200)
        }
    }

    override fun removeFavoriteNumber(userPhoneNumber: ContactInfo, position: Int) {
        // After the base class removes the number, favorites are fetched again so the list shows
        // the removal.
        super.removeFavoriteNumber(userPhoneNumber, position)
        lifecycleScope.launchWhenResumed {
            viewModel.actionChannel.send(BatchPaymentAction.GetFavorites)
        }
    }

    /**
     * @param title: resId of title of the bottomSheet
     * @param msg: not used, the body is always the delete message
     * @param valueDescription: resId of the value named in the delete message
     * @param action: the action to perform when yes is pressed on bottomSheet
     */
    private fun showConfirmDialog(
        title: Int,
        msg: String?,
        valueDescription: Int,
        action: () -> Unit
    ) {
        // Texts are passed in the order title, body, positive label and negative label; the body
        // names the value being deleted.
        confirmBottomSheet.bindTexts(
            getString(title),
            getString(R.string.delete_confirm_message, getString(valueDescription)),
            getString(R.string.delete),
            getString(R.string.cancle)
        )
        // The positive button runs the action and then dismisses the sheet; the negative button
        // only dismisses it.
        confirmBottomSheet.setButtonListeners({
            action()
            confirmBottomSheet.dismiss()
        }, { confirmBottomSheet.dismiss() })
        confirmBottomSheet.show()
    }

    /**
     * The parameter shadows the field: a non-null argument is stored as it is, and null means the
     * operator is worked out again from the current text.
     */
    private fun updateOperator(selectedOperator: MobileOperator?) {
        if (selectedOperator != null) {
            this.selectedOperator = selectedOperator
        } else {
            this.selectedOperator = MobileOperator.fromNumber(etNumber.text)

        }
        // The icon and the coloured bottom label both follow the stored operator; when none is
        // found, null name and colour are passed.
        etNumber.setRightIcon(
            MobileOperator.iconOf(this.selectedOperator)
        )
        etNumber.setBottomInfo(
            this.selectedOperator?.persianName, this.selectedOperator?.operatorNameTextColor, R.font.bold
        )
    }

    /**
     * Set only by createLayout; reading any of these before setContentView(createLayout()) in
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var layout: ConstraintLayout
    private lateinit var mToolbar: TransactionListView
    private lateinit var etNumber: CustomEditText
    private lateinit var btnInquiry: MaterialButton
    private lateinit var clTransport: ConstraintLayout
    private lateinit var sbTransport: SwitchCompat
    private lateinit var tvTransport: TextView
    private lateinit var rgTransport: OperatorListRadioGroup
    private lateinit var tvTitle: TextView
    private lateinit var transportLayout: FrameLayout
    private lateinit var rv: RecyclerView

    /**
     * The result can belong to one of two actions:
     * a. picking up a contact
     * b. saving a number
     * what to do with the data returned base on action:
     * a. we set the picked number as the text
     * b. we just need to request the favorite list again
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A tag other than "save" or "contact" makes the result do nothing; the launcher is
            // registered as a field initializer, before the activity starts, as the Activity
            // Result API requires.
            when (etNumber.tag) {
                "save" -> lifecycleScope.launchWhenResumed {
                    viewModel.actionChannel.send(BatchPaymentAction.GetFavorites)
                }
                "contact" -> {
                    val contactInfo: ContactInfo? = getContactFromIntent(result.data)
                    // The picked contact's number replaces whatever was in the field.
                    etNumber.setText(contactInfo?.phoneNumber.toString())

                }
            }
        }
    }

    /**
     * Builds the whole screen in code with Splitties and assigns every lateinit view field as it
     * goes.
     */
    private fun createLayout(): ConstraintLayout = constraintLayout {
        layout = this
        // Right-to-left, so "start" constraints below attach to the right edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setBackgroundColor(context.colorOf(R.color.colorBackground))
        tvTitle = textView {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            typeface = FontUtils.regular(context)
            setTextColor(context.color(R.color.colorOnSurface))
            setBackgroundRes(R.drawable.ripple_dark)
            val padding = dip(6)
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
        }
        // A general toolbar title that onCreate later replaces for the mobile and landline
        // sections.
        mToolbar = context.getToolbarComponent(R.string.bill_toolbar_title)
        etNumber = CustomEditText(context).apply {
            setTitle(getString2(R.string.bill_phone_number_hint))
            setImeOption(EditorInfo.IME_ACTION_DONE)
            setInputType(InputType.TYPE_CLASS_NUMBER)
            // initialPhone is still "" at this point (see the field).
            this.setText(initialPhone)
            isFocusable = true
            isFocusableInTouchMode = true
            setLeftIcon(R.drawable.ic_round_perm_contact_calendar_24)
        }
        // The AppSwitch theme is applied to the switch's context when it is created.
        sbTransport = view(::SwitchCompat, theme = R.style.AppSwitch)
        tvTransport = textView {
            typeface = FontUtils.medium(this@BillPhoneActivity)
            setTextColor(context.color(R.color.colorTransport))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text = getString2(R.string.with_transport)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_points, 0)
            compoundDrawablePadding = dip(8)
        }
        // Hidden until the switch is turned on for a valid mobile number.
        rgTransport = OperatorListRadioGroup(this@BillPhoneActivity).apply { setGone() }

        // Corner radius taken from the submit button dimension
        val cornerRadius = this@BillPhoneActivity.resources.getDimension(R.dimen.dimen_submit_button_h).toInt()

        // The button starts disabled and is enabled by an 11-character number or a prefilled phone
        // extra.
        btnInquiry = MaterialComponentsStyles(this@BillPhoneActivity).button.unelevated {
            // Initialize the button's appearance
            includeFontPadding = false
            setTextColor(context.color(R.color.appWhite))
            typeface = ResourcesCompat.getFont(context, R.font.medium)
            textSize = 14f
            setText(R.string.continue_)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.primary_color)
            this.cornerRadius = cornerRadius
            setHeight(context.resources.getDimension(R.dimen.dimen_submit_button_h).toInt())

            // Define color state list for background tint
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled), // state for enabled button
                intArrayOf(-android.R.attr.state_enabled) // state for disabled button
            )
            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.primary_color_alpha30),
                ContextCompat.getColor(context, R.color.appBackgroundGray)
            )
            // Enabled state uses primary_color_alpha30 and disabled uses appBackgroundGray; the
            // tint follows each enable() or disable() call.
            backgroundTintList = ColorStateList(states, colors)
            disable()
        }
        // Left-to-right even though the parent is right-to-left, so the favorite cards keep their
        // own direction.
        rv = RecyclerView(this@BillPhoneActivity).apply {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        rv.layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false).apply {
            reverseLayout = false
        }
        // The saved numbers' cards (favorites) carry no price, so their buy button stays disabled.
        mAdapter = InquiryAdapter(mutableListOf(), {})
        // The adapter is given the RecyclerView before being set on it.
        mAdapter.setRecyclerView(rv)
        rv.adapter = mAdapter

        // The toolbar is pinned to the top; the scroll area is placed below it.
        addView(mToolbar.root, lParams(matchParent, wrapContent) {
            topOfParent()
        })
        // The scrolling column holds the title, the number field, the transport section and the
        // favorites list, in that order.
        val scrollContent = verticalLayout {
            addView(tvTitle, LinearLayout.LayoutParams(matchParent, dip(40)).apply {
                topMargin = dip(16)
                horizontalMargin = dip(16)
            })
            addView(etNumber, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(dip(16), dip(24), dip(16), 0)
            })
            // The label sits at the start and the switch at the end, both centered on the switch's
            // top and bottom; the operator group goes 16dp under the switch.
            clTransport = add(constraintLayout {
                addView(tvTransport, lParams(wrapContent, wrapContent) {
                    startOfParent()
                    topToTopOf(sbTransport)
                    bottomToBottomOf(sbTransport)
                })
                addView(sbTransport, lParams(wrapContent, wrapContent) {
                    endOfParent()
                    topOfParent()
                })
                addView(rgTransport, lParams(matchParent, wrapContent) {
                    below(sbTransport, dip(16))
                })
                transportLayout = frameLayout()
                // Size 0 with constraints on both sides stretches the frame from edge to edge and
                // from the top down to the switch's bottom, so it covers the label and the switch.
                addView(transportLayout, lParams(0, 0) {
                    startOfParent()
                    endOfParent()
                    topOfParent()
                    bottomToBottomOf(sbTransport)
                })
            }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(dip(16), dip(22), dip(16), 0)
            })
            addView(rv, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, dip(32), 0, 0)
            })
        }
        val scrollView = ScrollView(this@BillPhoneActivity)
        scrollView.addView(scrollContent, FrameLayout.LayoutParams(matchParent, matchParent).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
        // Height 0 makes the scroll area fill the space between the toolbar and a point 54dp above
        // the button.
        addView(scrollView, lParams(matchParent, 0) {
            below(mToolbar.root)
            above(btnInquiry, dip(54))
        })
        // The button is 52dp tall, 20dp above the bottom edge, with 16dp side margins.
        addView(btnInquiry, lParams(matchParent, dip(52)) {
            bottomOfParent(dip(20))
            horizontalMargin = dip(16)
        })
    }


}
