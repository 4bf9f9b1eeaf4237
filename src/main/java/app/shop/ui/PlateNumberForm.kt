/*
 * Collects a plate number for either a car or a motorcycle, plus a title, and hands them to a
 * listener on submit. A toggle, or bindCarItem, picks the section. Each switch shows one plate
 * view, hides the other, and relabels the type text and the title field. Plate-change callbacks
 * and title edits store the latest values and then recompute whether submit is enabled. Submit
 * reports the document type name, the plate of the visible section and the title.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.ResourceUtils
import analytics.disable
import analytics.getString
import analytics.setVisibleIf
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.model.booking.InformationListResponse
import app.model.booking.InformationListResponse.CarPlateNumber
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.scrollView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.onClick
import splitties.views.textColor
import ui.carfines.createCarPlateForm
import ui.motorfines.createMotorPlateForm

class PlateNumberForm(
    override val ctx: Context,
    isCarSection: Boolean,
    hideKeyboardListener: (() -> Unit)?,
    showKeyboardListener: ((EditText) -> Unit)?
) : CarFormScreen, CustomEditText.TextChangeListener {

    /**
     * Latest plate from each plate view's change callback, null until that view first reports.
     * Neither is cleared on a section switch, so a plate typed earlier still counts when the user
     * switches back.
     */
    private var carPlate: CarPlateNumber? = null
    private var motorPlate: CarPlateNumber? = null
    /**
     * While null, submit clicks do nothing. It is set only through setSubmitListener.
     */
    var submitListener: ((String, CarPlateNumber, String) -> Unit)? = null
        private set
    /**
     * True selects the car plate view, false the motor plate view. It is read by
     * updateSubmitEnabled and by the submit click.
     */
    private var carSection: Boolean = isCarSection

    /**
     * Only the car plate view receives the keyboard callbacks; the motor plate view is created
     * without them.
     */
    private val carPlateView = ctx.createCarPlateForm(hideKeyboardListener, showKeyboardListener)

    private val motorPlateView = ctx.createMotorPlateForm()

    // The motor plate takes half of the row; an empty view fills the other half.
    private val plateContainer = view(::LinearLayout) {
        weightSum = 2f
        // Zero width with weight 1 lets the weights alone divide the row.
        add(motorPlateView.root, LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        })
        add(view<View>(), LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        })
    }

    private val titleInput = CustomEditText(ctx).apply {
        title = ctx.getString(R.string.car_name)
        inputType = InputType.TYPE_CLASS_TEXT
    }

    /**
     * Starts disabled, and only updateSubmitEnabled turns it on. The corner radius uses the same
     * 56 dimension as the height.
     */
    private val submitButton = MaterialComponentsStyles(ctx).button.unelevated {
        id = View.NO_ID
        includeFontPadding = false
        textColor = color(R.color.colorText26)
        typeface = ResourcesCompat.getFont(context, R.font.yekanbakh_medium)
        textSize = 14f
        setText(R.string.save)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.colorPrimaryLight)
        cornerRadius = ctx.resources.getDimension(R.dimen.height_btn_56).toInt()
        setHeight(context.resources.getDimension(R.dimen.height_btn_56).toInt())
        // The first matching state wins: enabled uses colorPrimary48, and any other state uses
        // colorPrimary.
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPrimary48),
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
        )
    }.also { it.disable() }

    private val typeLabel = textView {
        text = ctx.getString(R.string.car)
        typeface = FontUtils.medium(ctx)
        textSize = 14f
        textColor = ctx.color(R.color.colorText70)
    }

    /**
     * carSection is declared above, so it already holds the constructor flag when this initializer
     * runs. The listener's true value selects the car section. Submit is recomputed after every
     * switch because the newly visible section may have no plate yet.
     */
    private val toggle = CustomToggleView(
        ctx,
        R.color.bg_motor_toggle_left,
        R.color.bg_motor_toggle_right,
        carSection
    ).apply {
        setRightTitle(getString(R.string.leftOrRightTitleMotor))
        setLeftTitle(getString(R.string.leftOrRightTitleCar))
        initView()
        setImageDrawableBackground()
        setOnItemClickListener {
            when (it) {
                true -> {
                    carSection = true
                    typeLabel.text = ctx.getString(R.string.car)
                    titleInput.title = ctx.getString(R.string.car_name)
                    carPlateView.root.setVisibleIf(carSection)
                    plateContainer.setVisibleIf(!carSection)
                }
                false -> {
                    carSection = false
                    typeLabel.text = ctx.getString(R.string.motor)
                    titleInput.title = ctx.getString(R.string.motor_name)
                    carPlateView.root.setVisibleIf(carSection)
                    plateContainer.setVisibleIf(!carSection)
                }
            }
            updateSubmitEnabled()
        }
    }

    /**
     * A scrolling column is pinned to the top. It holds the toggle, the type label, both plate
     * views (one hidden) and the title input. The submit button is pinned to the bottom, 20dp
     * above the edge. The motor plate row has a fixed height of 120dp.
     */
    override val root = ctx.constraintLayout {
        add(scrollView {
            add(verticalLayout {
                add(frameLayout {
                    addView(toggle)
                }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    setMargins(
                        ResourceUtils.dpToPx(16),
                        ResourceUtils.dpToPx(4),
                        ResourceUtils.dpToPx(16),
                        ResourceUtils.dpToPx(0)
                    )
                })
                add(typeLabel, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topMargin = dip(16)
                    gravity = Gravity.END
                })
                add(carPlateView.root, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(16)
                })
                add(plateContainer, LinearLayout.LayoutParams(matchParent, dip(120)))
                add(titleInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(36)
                })
            }, lParams(matchParent, wrapContent))
            isVerticalScrollBarEnabled = false
        }, lParams(matchParent, wrapContent) {
            horizontalMargin = dip(16)
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = dip(16)
        })

        add(submitButton, lParams(matchParent, wrapContent) {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = dip(20)
            horizontalMargin = dip(16)
        })
    }

    /**
     * Runs after every property initializer above, so all views exist. It applies the starting
     * visibility from the constructor flag and wires the change callbacks.
     */
    init {
        carPlateView.root.setVisibleIf(carSection)
        plateContainer.setVisibleIf(!carSection)
        carPlateView.setOnCarPlateChange { leftNumber, alphabet, middleNumber, rightNumber ->
            carPlate = CarPlateNumber(leftNumber, middleNumber, rightNumber, alphabet)
            updateSubmitEnabled()
        }
        // Only left and right are given; the other CarPlateNumber fields take their default
        // values.
        motorPlateView.setOnMotorPlateChange { leftNumber, rightNumber ->
            motorPlate = CarPlateNumber(left = leftNumber, right = rightNumber)
            updateSubmitEnabled()
        }

        submitButton.onClick {
            // Sends the enum's name, while bindCarItem matches incoming items against the enum's
            // type property.
            val type = if (carSection) InformationListResponse.DocumentType.CARPLATENUMBER else InformationListResponse.DocumentType.MOTORPLATENUMBER
            // The plate sent is the one for the visible section, or otherwise an
            // empty CarPlateNumber.
            submitListener?.invoke(type.name, (if (carSection) carPlate else motorPlate) ?: CarPlateNumber(), titleInput.text)
        }
        // Every title edit reaches onTextChanged, which recomputes the submit state.
        titleInput.setMTextChangeListener(this)
    }

    /**
     * Enabled only with a non-empty title and a reported plate for the visible section. Example:
     * title "Home" with a car plate reported in the car section enables it; toggling to motor with
     * no motor plate yet disables it.
     */
    private fun updateSubmitEnabled() {
        submitButton.isEnabled = titleInput.text.isNotEmpty() &&
                ((carPlate != null && carSection) || (motorPlate != null && !carSection))
    }

    override fun onTextChanged(text: String?) {
        updateSubmitEnabled()
    }

    /**
     * The title is always written. If the car or its type is null, the method stops there, leaving
     * the section, labels and button text unchanged. A type equal to the CARPLATENUMBER type picks
     * the car section, and any other string picks motor.
     */
    override fun bindCarItem(data: CarItem) {
        titleInput.setText(data.title.orEmpty())
        data.car?.let { car ->
            val type = car.type ?: return@let
            carSection = type == InformationListResponse.DocumentType.CARPLATENUMBER.type
            if (carSection) {
                typeLabel.text = ctx.getString(R.string.car)
                titleInput.title = ctx.getString(R.string.car_name)
                carPlateView.root.setVisibleIf(carSection)
                plateContainer.setVisibleIf(!carSection)
                // Missing plate parts become empty strings. This fills the view only; carPlate
                // itself is assigned only by the view's change callback.
                car.carPlateNumber?.let {
                    carPlateView.setValues(
                        it.left.orEmpty(),
                        it.alphabet.orEmpty(),
                        it.mid.orEmpty(),
                        it.right.orEmpty()
                    )
                }
            } else {
                typeLabel.text = ctx.getString(R.string.motor)
                titleInput.title = ctx.getString(R.string.motor_name)
                carPlateView.root.setVisibleIf(carSection)
                plateContainer.setVisibleIf(!carSection)
                // The motor view receives the whole CarItem, not just its motor plate.
                if (car.motorPlateNumber != null) {
                    motorPlateView.setCarItem(data)
                }
            }
            // The button switches to the edit label only when the item carried a type.
            submitButton.text = ctx.getString(R.string.edit)
        }
    }

    /**
     * Passing null detaches the current listener.
     */
    override fun setSubmitListener(listener: ((type: String, plate: CarPlateNumber, title: String) -> Unit)?) {
        this.submitListener = listener
    }
}
