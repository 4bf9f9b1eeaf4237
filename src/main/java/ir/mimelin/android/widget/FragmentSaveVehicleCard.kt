/*
 * Builds a right-to-left form for saving a car or bike: a type toggle, a description and three
 * fields for name, VIN and card number, in a scroll view above a save button. The toggle flips
 * carSelected and relabels the name and VIN fields to match. The button starts disabled;
 * observeInputs, called by setData, attaches text listeners that enable it only while all three
 * fields have text. A save click turns the three fields into a BillRequest for the callback from
 * setOnSaveBtnClickListener. The constructor's callback runs on the keyboard done action of the
 * card number field.
 */
package ir.mimelin.android.widget

import analytics.getFontFamily
import analytics.getString
import analytics.visible
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.bill.BillRequest
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import constraint.LayoutParamsFactory
import contexts.ContextWrapperFactory
import ids.ViewIds
import ir.mimelin.android.R
import ir.mimelin.android.ui.policeInquiryServices.myCars.VehicleCardModel
import app.inquiry.LayoutParamsBuilder
import styles.ThemeBuilder
import views.ViewFactory
import splitties.views.dsl.material.R as MaterialR

/**
 * listener is wired only to the card number field's done action and may be null, in which case
 * that action invokes nothing.
 */
class FragmentSaveVehicleCard(context: Context, listener: (() -> Unit)?) : ConstraintLayout(context) {

    /**
     * The right side carries the car icon and title and the left side the bike ones.
     */
    private val carTypeToggle = CustomToggleView(
        context,
        R.color.white,
        R.color.nav_icon_inactive_blue
    ).apply {
        setRightIcon(R.drawable.mycar_type_car_select_box_icon)
        setRightTitle(getString(R.string.car))
        setLeftIcon(R.drawable.mycar_type_bike_select_box_icon)
        setLeftTitle(getString(R.string.bike))
        setImageDrawableBackground()
    }

    val etCarName = CustomEditText(context).apply {
        setTitle(getString(R.string.car_name))
        setHint(getString(R.string.your_car_name))
        setInputType(InputType.TYPE_CLASS_TEXT)
    }
    val etCarVIN = CustomEditText(context).apply {
        setTitle(getString(R.string.car_vin_number))
        setHint(getString(R.string.enter_car_vin_number))
        setInputType(InputType.TYPE_CLASS_TEXT)
        setMaxLength(17)
    }
    val etCarId = CustomEditText(context).apply {
        setTitle(getString(R.string.car_card_number))
        setHint(getString(R.string.enter_car_card_number))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setMaxLength(10)
    }
    /**
     * True means the car titles are shown; only the toggle listener and setCarSelected change it.
     */
    private var carSelected: Boolean = true
    /**
     * Created through ViewFactory and then cast, so the cast throws if that factory returns a view
     * that is not a TextView.
     */
    private val tvDescription: TextView = run {
        val view = ViewFactory.of(context).create(TextView::class.java, ViewFactory.wrapContext(context, 0))
        view.id = View.NO_ID
        (view as TextView).apply {
            typeface = context.getFontFamily()
            setTextColor(ColorResolver.resolve(this.context, R.color.grey_3C3C3C))
            text = context.getString(R.string.hint_vehicle_information_example)
        }
    }
    /**
     * Same themed, unelevated save button as the licence form, with a rounded corner radius equal
     * to its 46sdp height.
     */
    val btn = MaterialButton(
        ViewFactory.wrapContext(ContextWrapperFactory.wrap(ThemeBuilder(context).build()), 0),
        null,
        MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(ColorResolver.resolve(this.context, R.color.white))
        setTypeface(ResourcesCompat.getFont(this.context, R.font.iransans_mobile_medium))
        textSize = 14f
        setText(R.string.btn_save)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099896)
        cornerRadius = context.resources.getDimension(R.dimen._46sdp).toInt()
        setHeight(this.context.resources.getDimension(R.dimen._46sdp).toInt())
        // States and colors pair by index: the first color applies while enabled and grey_CFD8DC
        // while disabled.
        val colors = intArrayOf(
            ContextCompat.getColor(this.context, 2131099799),
            ContextCompat.getColor(this.context, R.color.grey_CFD8DC),
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled), // enabled
            intArrayOf(-android.R.attr.state_enabled), // disabled
        )
        backgroundTintList = ColorStateList(states, colors)
        // Stays disabled until a listener from observeInputs finds all three fields non-empty.
        isEnabled = false
    }


    init {
        carTypeToggle.visible()
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // Next moves focus from name to VIN, and from VIN to card number. Done on the card number
        // runs the constructor's callback through VehicleSaveActionListener.
        etCarName.setImeOption(EditorInfo.IME_ACTION_NEXT)
        etCarName.setEditorActionListener {
            etCarVIN.requestInputFocus()
        }

        etCarVIN.setImeOption(EditorInfo.IME_ACTION_NEXT)
        etCarVIN.setEditorActionListener {
            etCarId.requestInputFocus()
        }
        etCarId.setImeOption(EditorInfo.IME_ACTION_DONE)
        etCarId.setEditorActionListener(VehicleSaveActionListener(listener))

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                carTypeToggle,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
            addView(
                tvDescription,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (context.resources.displayMetrics.density * 16).toInt()
                    leftMargin = (context.resources.displayMetrics.density * 16).toInt()
                    rightMargin = leftMargin
                })
            addView(
                etCarName,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
            addView(
                etCarVIN,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
            addView(
                etCarId,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
        }
        val scrollView = ScrollView(context).apply {
            addView(
                layout,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        // The form fills the space above the save button
        addView(scrollView, LayoutParamsFactory.create(this, 0, 0).apply {
            // Width and height of 0 with start, end, top and bottom constraints make the scroll
            // view fill the parent's width and the height above the button.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = ViewIds.getOrCreateId(btn)
            // 16 dp times density; at density 3.0 this gives 48 pixels of gap above the button.
            bottomMargin = (context.resources.displayMetrics.density * 16).toInt()
            validate()
        })

        // A width of 0 between the parent's start and end makes the button span the width minus 16
        // dp on each side. Start and end follow the RTL direction set above.
        addView(btn, LayoutParamsFactory.create(this, 0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = (20 * context.resources.displayMetrics.density).toInt()
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = (context.resources.displayMetrics.density * 16).toInt()
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = (16 * context.resources.displayMetrics.density).toInt()
            validate()
        })

        // Switches the field titles between car and bike
        carTypeToggle.setOnItemClickListener {
            // Each callback inverts carSelected and then reads it back, so both titles follow the
            // new value. Starting from true, the first click shows the bike titles and the second
            // restores the car ones.
            setCarSelected(!isCarSelected())
            etCarVIN.setTitle(getString(if (isCarSelected()) R.string.car_vin_number else R.string.bike_vin_number))
            etCarName.setTitle(getString(if (isCarSelected()) R.string.car_name else R.string.bike_name))
        }
    }

    /**
     * Sends the text as typed: the VIN field goes to licensePlate and the card number to billId,
     * with method vehicle.
     */
    private fun onVehicleSaveClick(listener: (BillRequest) -> Unit, view: View) {
        val mCarName: String = etCarName.getText().toString()
        val mCarVIN: String = etCarVIN.getText().toString()
        val mCarCardNumber: String = etCarId.getText().toString()
        listener.invoke(
            BillRequest(
                method = "vehicle",
                name = mCarName,
                licensePlate = mCarVIN,
                billId = mCarCardNumber,
            )
        )
    }

    /**
     * Android keeps one click listener per view, so a later call replaces the earlier callback.
     */
    fun setOnSaveBtnClickListener(listener: (BillRequest) -> Unit) {
        btn.setOnClickListener {
            onVehicleSaveClick(listener, it)
        }
    }

    fun isCarSelected(): Boolean {
        return this.carSelected
    }

    /**
     * Only stores the flag; the field titles change in the toggle listener, not here.
     */
    fun setCarSelected(carSelected: Boolean) {
        this.carSelected = carSelected
    }

    /**
     * Each listener tests its own new text plus the other two fields' current text, so the button
     * is enabled only when all three are non-empty. For example, with name and VIN filled and the
     * card number empty, it stays disabled until a digit is typed. A null text counts as empty.
     */
    fun observeInputs() {
        etCarName.setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                btn.isEnabled =
                    (text?.isNotEmpty() ?: false) && etCarVIN.getText().length > 0 && etCarId.getText().length > 0
            }

            override fun onTextCleared() {

            }
        })
        etCarVIN.setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                btn.isEnabled =
                    (text?.isNotEmpty() ?: false) && etCarName.getText().length > 0 && etCarId.getText().length > 0
            }

            override fun onTextCleared() {

            }
        })
        etCarId.setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                btn.isEnabled =
                    (text?.isNotEmpty()
                        ?: false) && etCarVIN.getText().length > 0 && etCarName.getText().length > 0
            }

            override fun onTextCleared() {

            }
        })
    }

    /**
     * Only non-null model values overwrite the fields. They are filled before observeInputs
     * attaches the listeners, so the prefill never reaches them, and the button keeps its state
     * until a later edit.
     */
    fun setData(data: VehicleCardModel) {
        data.carName?.let {
            etCarName.setText(it)
        }
        data.vinNumber?.let {
            etCarVIN.setText(it)
        }
        data.carCardNumber?.let {
            etCarId.setText(it)
        }
        observeInputs()
    }
}
