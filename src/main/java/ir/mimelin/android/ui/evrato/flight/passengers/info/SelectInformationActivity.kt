/*
 * An activity that builds its screen in code around a PassengerInformationView form, then sends
 * the entered passenger either back to its caller or to a view model. onCreate reads the optional
 * "passengerInfo" extra, creates the form and confirm sheet, builds the layout, and calls
 * initialSetUp, which picks a mode from the "section" extra. In "flight" mode the PassengerRequest
 * passed in is edited and returned with its position as the activity result. In "information" mode
 * a stored passenger is saved, edited or deleted through the view model's action channel, and the
 * screen finishes once the view model reports success. Form edits come back through
 * onPassengerChanged, and date picks come back through onDateSet, keyed by picker type.
 */
package ir.mimelin.android.ui.evrato.flight.passengers.info

import analytics.Logger
import analytics.disable
import analytics.dp
import analytics.enable
import analytics.getActionBarHeight
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.appbar.TransactionListView
import appbar.transactionListView
import backpress.BackPressHandler
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import datepicker.DatePickerDialog
import dates.DateItem
import factories.ViewFactory
import app.mvp.info.InfoAction
import app.mvp.info.SettingsPresenter
import app.inquiry.LayoutParamsBuilder
import inquiry.PassengerTitle
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.information.viewModel.MyInformationViewModel
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.widget.PassengerInformationView
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import pickers.DatePickerListener
import app.ui.sheet.ConfirmSheet
import sheet.createConfirmSheet
import splitties.views.dsl.material.R as MaterialR
import themes.ThemeBuilder
import viewids.ViewIds
import wrappers.ContextWrapperFactory

/**
 * Hilt entry point that listens to its own form view and to the date pickers it opens.
 */
@AndroidEntryPoint(BaseActivity::class)
class SelectInformationActivity : Hilt_SelectInformationActivity(),
    PassengerInformationView.PassengerInformationListener, DatePickerListener, BackPressHandler {

    private lateinit var mRootLayout: ConstraintLayout
    private lateinit var flToolbar: TransactionListView

    private lateinit var sv: ScrollView
    private lateinit var contentLayout: LinearLayout

    private lateinit var passengerInfoView: PassengerInformationView
    private lateinit var btnSubmit: MaterialButton

    /**
     * Stored passenger taken from the "passengerInfo" extra, used to prefill the form in edit mode
     * and to supply the id for updates and deletes; when it is null, onSubmitClick sends a Booking
     * with a null id.
     */
    private var passengerData: InformationListResponse.Passenger? = null
    private lateinit var confirmBottomSheet: ConfirmSheet

    /**
     * Flight-mode passenger. onPassengerChanged overwrites its fields in place, and
     * onEditSubmitClick returns it to the caller.
     */
    private val passengerExtra by lazy {
        intent?.getSerializableExtra("passenger") as? PassengerRequest
    }

    /**
     * Flight-mode row that supplies the form's input set, passenger position and passenger type.
     */
    private val infoExtra by lazy {
        intent?.getSerializableExtra("info") as? PassengersInformationFragment.PassengerRow
    }

    /**
     * "flight" or "information" selects the mode in initialSetUp; any other value sets up neither
     * mode, so the submit button gets no click listener.
     */
    private val section by lazy { intent?.getStringExtra("section") }

    private val action by lazy { intent?.getStringExtra("action") }

    /**
     * Stays -1 unless flight mode reads a "position" extra; the value is echoed back unchanged in
     * the result bundle.
     */
    private var position = -1

    /**
     * Declared as SettingsPresenter, but the instance is a MyInformationViewModel scoped to this
     * activity.
     */
    private val viewModel: SettingsPresenter by viewModels<MyInformationViewModel>()

    companion object

    /**
     * passengerInfoView must already exist when this runs, because it is added to contentLayout;
     * onCreate creates it first for that reason. The submit button starts disabled and is enabled
     * only by onPassengerChanged.
     */
    fun buildContentView(): View {
        val cornerRadiusPx = resources.getDimension(R.dimen.radius_small).toInt()

        btnSubmit = MaterialButton(
            ViewFactory.wrapContext(ContextWrapperFactory.create(ThemeBuilder(this).build()), 0),
            null,
            MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(ColorResolver.color(context, R.color.white))
            typeface = ResourcesCompat.getFont(context, R.font.iran_yekan_medium_mobile_fa)
            textSize = 14f
            text = context.getString(R.string.continueString)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.secondaryLightColor)
            cornerRadius = cornerRadiusPx
            height = context.resources.getDimension(R.dimen.radius_small).toInt()
            // Primary colour when enabled and gray when disabled, so the enable and disable calls
            // are visible to the user.
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), // enabled
                    intArrayOf(-android.R.attr.state_enabled) // disabled
                ), intArrayOf(
                    ContextCompat.getColor(context, R.color.colorPrimary), // enabled
                    ContextCompat.getColor(context, R.color.gray_999)  // disabled
                )
            )
        }.also { disable(it) }

        val rootLayout = ConstraintLayout(this)
        // The root needs a real id, because the ConstraintSet connections below refer to it by id.
        rootLayout.id = View.generateViewId()

        flToolbar = transactionListView(this, R.string.empty).also {
            it.root.id = ViewIds.generate()
        }
        rootLayout.addView(
            flToolbar.root,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                getActionBarHeight(rootLayout.context)
            )
        )

        sv = ScrollView(rootLayout.context).apply {
            isVerticalScrollBarEnabled = false
            id = View.generateViewId()
            contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(
                    passengerInfoView,
                    LayoutParamsBuilder.lParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent).apply {
                        topMargin = 16.dp
                    })

                addView(btnSubmit, LayoutParamsBuilder.lParams(LayoutParamsBuilder.matchParent, 48).apply {
                    topMargin = 32.dp
                    leftMargin = 16.dp
                    rightMargin = 16.dp
                    bottomMargin = 24.dp
                })
            }
            addView(
                contentLayout,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
        // A height of 0 means match constraints: the scroll view fills the space between the
        // toolbar's bottom and the root's bottom once the second ConstraintSet is applied.
        rootLayout.addView(sv, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0))

        mRootLayout = rootLayout

        // Each ConstraintSet clones the current layout params, so the second pass keeps the
        // toolbar constraints set here.
        ConstraintSet().apply {
            clone(mRootLayout)
            connect(flToolbar.root.id, ConstraintSet.LEFT, mRootLayout.id, ConstraintSet.LEFT, 0)
            connect(flToolbar.root.id, ConstraintSet.RIGHT, mRootLayout.id, ConstraintSet.RIGHT, 0)
            connect(flToolbar.root.id, ConstraintSet.TOP, mRootLayout.id, ConstraintSet.TOP, 0)
            applyTo(mRootLayout)
        }

        ConstraintSet().apply {
            clone(mRootLayout)
            connect(sv.id, ConstraintSet.LEFT, mRootLayout.id, ConstraintSet.LEFT, 0)
            connect(sv.id, ConstraintSet.TOP, flToolbar.root.id, ConstraintSet.BOTTOM, 0)
            connect(sv.id, ConstraintSet.RIGHT, mRootLayout.id, ConstraintSet.RIGHT, 0)
            connect(sv.id, ConstraintSet.BOTTOM, mRootLayout.id, ConstraintSet.BOTTOM, 0)
            applyTo(mRootLayout)
        }

        return mRootLayout
    }

    /**
     * Opens the birth-date picker. The latest date stays at the current moment, and the earliest
     * is the same month and day 100 years earlier; with current year Y, the range runs from Y-100
     * up to now. The pick returns through onDateSet with id 1.
     */
    override fun onNextRequested() {
        val minDate: Calendar = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR))
        minDate.set(minDate.get(Calendar.YEAR) - 100, minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH))


        // picker type 1: birth date
        DatePickerDialog.Builder()
            .setPickerType(1)
            .setMaxDate(maxDate)
            .setMinDate(minDate)
            .setShowDay(true)
            .setShowMonth(true)
            .setShowYear(true)
            .setListener(this)
            .show(supportFragmentManager, "")
    }

    /**
     * Full save or update in information mode. It runs only when every field validates, copies the
     * form into a Booking.Passenger, and queues a RequestAction; observeResult finishes the screen
     * when the view model reports success.
     */
    private fun onSubmitClick(v: View) {
        if (!passengerInfoView.validateAllFields())
            return

        val passenger = Booking.Passenger()

        // The id is passengerData's id in edit mode and null when no stored passenger was passed.
        val booking = Booking(InformationListResponse.ItemType.PASSENGER.type, passengerData?.id, passenger = passenger)

        passenger.firstNameFa = passengerInfoView.mPassenger?.firstNameFa
        passenger.lastNameFa = passengerInfoView.mPassenger?.lastNameFa
        passenger.firstNameEn = passengerInfoView.mPassenger?.firstName
        passenger.lastNameEn = passengerInfoView.mPassenger?.lastName

        // let is called on a possibly null title, so a missing passenger or title falls through to
        // "", as does any title other than the short or complete MR/MS values.
        val gender = passengerInfoView.mPassenger?.title.let {
            when (it) {
                PassengerTitle.MS.value, PassengerTitle.MS.completeValue -> "female"
                PassengerTitle.MR.value, PassengerTitle.MR.completeValue -> "male"
                else -> ""
            }
        }

        passenger.gender = gender
        passenger.nationalId = passengerInfoView.mPassenger?.nationalId
        passenger.birthday = passengerInfoView.mPassenger?.dateOfBirth

        // launchWhenResumed holds the send until the activity is resumed, so the action is not
        // sent while the screen is in the background.
        lifecycleScope.launchWhenResumed {
            viewModel.actionChannel().send(InfoAction.RequestAction(booking))
        }
    }

    /**
     * Flight-mode submit. It checks only the required fields, unlike onSubmitClick, and hands the
     * edited passenger and its position back to the caller instead of going through the view
     * model.
     */
    private fun onEditSubmitClick(v: View) {

        if (!passengerInfoView.validateRequiredFields())
            return

        // A row with no type gives an empty passenger type.
        passengerExtra?.passengerType = infoExtra?.type ?: ""

        // The !! holds in practice because this listener is only attached after setupFlightMode
        // has checked that passengerExtra is non-null.
        val bundle = Bundle().also { it.putSerializable("passenger", passengerExtra!!) }
        bundle.putInt("position", position)

        Logger.log("ir.mimelin.android.ui.base.view.BaseActivity , passenger = $passengerExtra")
        Logger.log("ir.mimelin.android.ui.base.view.BaseActivity , position = $position")

        Intent().also { it.putExtras(bundle) }.also {
            setResult(RESULT_OK, it)
            finish()
        }
    }

    /**
     * If either extra is missing, the screen finishes before any binding, and the submit button
     * never gets a listener. A row with null dataInputs throws at the bind call.
     */
    fun setupFlightMode() {
        position = intent.getIntExtra("position", -1)

        if (infoExtra == null || passengerExtra == null) {
            finish()
            return
        }

        passengerInfoView.bind(infoExtra!!.dataInputs!!, infoExtra!!.passengerPosition)
        passengerInfoView.setPassengerData(passengerExtra!!)
        passengerInfoView.setupTextWatchers()

        // Flight mode uses onEditSubmitClick, so observeResult and the view model are never wired
        // in this mode.
        btnSubmit.setOnClickListener { onEditSubmitClick(it) }
    }

    /**
     * The confirm sheet's first button sends a delete request carrying the stored passenger's id,
     * and does nothing when there is no id. Both buttons dismiss the sheet.
     */
    fun initialSetUp() {
        confirmBottomSheet.setButtonListeners(
            {
                passengerData?.id?.let {
                    lifecycleScope.launchWhenResumed {
                        viewModel.actionChannel().send(InfoAction.InfoIdAction(it))
                    }
                }
                confirmBottomSheet.dismiss()
            },
            {
                confirmBottomSheet.dismiss()
            }
        )
        when (section) {
            "flight" -> {
                setupFlightMode()
            }
            "information" -> {
                setupEditMode()
            }
        }
    }

    /**
     * Both flows finish the screen 1.5 s after they emit true, one after a save or update and one
     * after a delete. The `== true` check treats null and false the same. Posting on the root view
     * delays finish until the 1500 ms has passed on the main thread.
     */
    fun observeResult() {
        lifecycleScope.launchWhenResumed {
            viewModel.isSettingEnabled().collectLatest {
                if (it == true) {
                    mRootLayout.postDelayed({
                        finish()
                    }, 1500L)
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.observeDeleteState().collectLatest {
                if (it == true) {
                    mRootLayout.postDelayed({
                        finish()
                    }, 1500L)
                }
            }
        }
    }

    /**
     * Maps the stored passenger's fields onto the form's PassengerRequest. English names go to
     * firstName and lastName. The stored gender string is copied unchanged into title, and only
     * when it is non-null.
     */
    fun showPassengerData(passengerInfo: InformationListResponse.Passenger) {
        val passengerRequest = PassengerRequest()
        passengerInfo.gender?.let {
            passengerRequest.title = it
        }
        passengerRequest.firstNameFa = passengerInfo.firstNameFa
        passengerRequest.lastNameFa = passengerInfo.lastNameFa
        passengerRequest.firstName = passengerInfo.firstNameEn
        passengerRequest.lastName = passengerInfo.lastNameEn
        passengerRequest.nationalId = passengerInfo.nationalId
        passengerRequest.dateOfBirth = passengerInfo.birthday

        passengerInfoView.setPassengerData(passengerRequest)
        passengerInfoView.setupTextWatchers()
    }

    /**
     * Attaches the view model before anything can send to it. "save" sets an empty form, and
     * "edit" prefills from passengerData and adds a delete button that opens the confirm sheet.
     * Any other action skips both branches, but the observers and the submit listener are still
     * set up.
     */
    fun setupEditMode() {

        viewModel.onAttach(this)

        passengerInfoView.setupViews()

        // In "edit", setupTextWatchers is reached through showPassengerData only when
        // passengerData is non-null.
        when (action) {
            "save" -> {
                flToolbar.setTitle(getString(R.string.save_passenger_information))
                btnSubmit.text = getString(R.string.continueString)
                passengerInfoView.setupTextWatchers()
            }
            "edit" -> {

                flToolbar.setTitle(getString(R.string.edit_passenger_information))
                btnSubmit.text = getString(R.string.edit_button)

                flToolbar.setActionButton(
                    R.drawable.ic_delete_red,
                    clickListener = {
                        confirmBottomSheet.bindTexts(
                            getString(R.string.delete_passenger_info),
                            getString(R.string.confirm_remove_body, "مسافر"),
                            getString(R.string.delete),
                            getString(R.string.cancel_btn)
                        )
                        confirmBottomSheet.show()
                    }
                )



                passengerData?.let {
                    showPassengerData(it)
                }
            }
        }

        observeResult()

        btnSubmit.setOnClickListener {
            onSubmitClick(it)
        }

    }

    /**
     * The order matters: the confirm sheet must exist before initialSetUp attaches its listeners,
     * and the form view must exist before buildContentView adds it to the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confirmBottomSheet = createConfirmSheet(this)

        // A "passengerInfo" extra that is not an InformationListResponse.Passenger makes the hard
        // cast throw.
        if (intent?.hasExtra("passengerInfo") == true) {
            passengerData = intent
                ?.getSerializableExtra("passengerInfo") as InformationListResponse.Passenger
        }

        passengerInfoView = PassengerInformationView(this, actionShowSnackbar = {
            showErrorMessage(getString(R.string.this_feild_required))
        })
        passengerInfoView.setOnPassengerInformationChangeListener(this)

        setAppLanguage("fa")
        setContentView(buildContentView())
        initialSetUp()
    }

    /**
     * Runs on each form change. The button state follows the whole form's validity, while
     * onEditSubmitClick later checks only the required fields.
     */
    override fun onPassengerChanged(passenger: PassengerRequest) {


        if (passengerInfoView.isFormValid()) {
            enable(btnSubmit)
        } else {
            disable(btnSubmit)
        }


        // Copies the listed fields into the caller's request; passengerType is set separately at
        // submit. Does nothing when there is no "passenger" extra.
        passengerExtra?.also {
            it.firstName = passenger.firstName
            it.lastName = passenger.lastName
            it.firstNameFa = passenger.firstNameFa
            it.lastNameFa = passenger.lastNameFa
            it.title = passenger.title
            it.dateOfBirth = passenger.dateOfBirth
            it.nationalId = passenger.nationalId
            it.nationality = passenger.nationality
            it.passportExpirationDate = passenger.passportExpirationDate
            it.passportNumber = passenger.passportNumber
        }

    }

    /**
     * Opens the passport-expiry picker over a range from 50 years back to 100 years ahead of the
     * current moment; the pick returns through onDateSet with id 2.
     */
    override fun onPassportExpDateRequested() {
        val minDate: Calendar = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) + 100)
        minDate.set(minDate.get(Calendar.YEAR) - 50, minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH))


        // picker type 2: passport expiration date
        DatePickerDialog.Builder()
            .setPickerType(2)
            .setMaxDate(maxDate)
            .setMinDate(minDate)
            .setShowDay(true)
            .setShowMonth(true)
            .setShowYear(true)
            .setListener(this)
            .show(supportFragmentManager, "")
    }

    /**
     * formatDate zero-pads the month and day to two digits: month 3 and day 12 give "-03-12" after
     * the year. Locale.US keeps the digits ASCII even with the app language set to "fa".
     */
    inner class DateSelection : DateItem() {
        fun formatDate(): String {
            return String.format(Locale.US,
                "%d-%s-%s",
                year,
                if (month < 10) "0$month" else month.toString(),
                if (day < 10) "0$day" else day.toString())
        }
    }

    /**
     * The id is the picker type set in the builder: 1 fills the birth date and 2 fills the
     * passport expiry date. Any other id is ignored.
     */
    override fun onDateSet(id: Int, calendar: Calendar?, day: Int, month: Int, year: Int) {
        when (id) {
            1 -> {
                val dateSelection = DateSelection()
                dateSelection.setDate(day, month, year)
                passengerInfoView.setBirthDate(dateSelection.formatDate())
            }
            2 -> {
                val dateSelection = DateSelection()
                dateSelection.setDate(day, month, year)
                passengerInfoView.setPassportExpDate(dateSelection.formatDate())
            }
        }
    }


}
