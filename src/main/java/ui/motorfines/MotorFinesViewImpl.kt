/*
 * Builds the motor-fines inquiry form in code: a plate form, a national-ID field, a phone field
 * and a with-details checkbox in a scrolling column, with a submit button pinned below. Each edit
 * in either field and each plate change runs updateSubmitButton, which enables the button only for
 * a complete plate, a 10-character ID and an 11-character phone. The plate listener stores valid
 * plate parts in inquiryParams. A click copies both field texts in, folds detailsType and the
 * params into the single inquiry object, and hands that object to clickListener.
 */
package ui.motorfines

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import inquiry.MotorFinesInquiryRequest
import inquiry.MotorFinesInquiryRequest.DetailsType
import inquiry.MotorFinesInquiryRequest.Params
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.widget.CustomEditText
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.dsl.constraintlayout.above
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.materialStyles
import splitties.views.horizontalPadding
import utils.disable
import utils.enable
import utils.mediumTypeface
import utils.regularTypeface

/**
 * hideKeyboardListener and clickListener are kept as properties because the editor-action and
 * click handlers call them later; the other two callbacks are only captured during init by the
 * plate form and the icon listeners.
 */
internal class MotorFinesViewImpl(
    override val ctx: Context,
    private var hideKeyboardListener: (() -> Unit)?,
    private var clickListener: (inquiry: MotorFinesInquiryRequest) -> Unit,
    showKeyboardListener: ((view: EditText) -> Unit)?,
    fetchMarkupListener: () -> Unit,
) : MotorFinesView, CustomEditText.TextChangeListener {

    /**
     * Both text fields register this object as their text-change listener, so every edit in either
     * one re-runs the button check.
     */
    override fun onTextChanged(text: String?) = updateSubmitButton()

    /**
     * One request and one params object serve the view's whole life: every submit refills and
     * updates these same instances and hands the same inquiry object to clickListener.
     */
    private var inquiry: MotorFinesInquiryRequest = MotorFinesInquiryRequest()
    private var inquiryParams: Params = Params()
    /**
     * Starts without details to match the unchecked checkbox; onDetailsToggled switches it.
     */
    private var detailsType: DetailsType = DetailsType.MotorFinesInquiryWithoutDetails
    /**
     * Tracks only the plate; it is set by the plate listener, while the two field lengths are
     * checked afresh in updateSubmitButton.
     */
    private var isInputValid: Boolean = false
    override val root: View

    private val titleView: TextView
    private val plateView: PlateFormView
    private val nationalIdInput: CustomEditText
    private val phoneInput: CustomEditText
    private val withDetailsCheckBox: CheckBox
    private val hintView: TextView
    private val checkboxContainer: LinearLayout
    private val submitButton: MaterialButton

    init {
        titleView = ctx.textView {
            typeface = regularTypeface(ctx)
            textSize = 14f

            setTextColor(color(R.color.text_color_primary))
            text = ctx.getString(R.string.motor_fines_info_msg)
        }
        // The plate form is handed both keyboard callbacks as given, null included.
        plateView = ctx.createPlateForm(hideKeyboardListener, showKeyboardListener)
        nationalIdInput = CustomEditText(ctx).apply {
            setTitle(ctx.getString(R.string.national_id))
            setInputType(InputType.TYPE_CLASS_NUMBER)
            // The 10-character limit equals the exact length updateSubmitButton requires, so the
            // button can enable only once this field is full.
            setMaxLength(10)
            setLeftIcon(R.drawable.ic_bookmark)
            setLeftIconColorTint(R.color.icon_tint)
            setImeOption(EditorInfo.IME_ACTION_NEXT)
            // Next on the ID keyboard moves focus to the phone field instead of submitting.
            setEditorActionListener { onNationalIDInputSubmit() }
        }
        phoneInput = CustomEditText(ctx).apply {
            setTitle(ctx.getString(R.string.phoneNumber))
            setInputType(InputType.TYPE_CLASS_PHONE)
            // As with the ID, 11 is both the input limit and the length the button check requires.
            setMaxLength(11)
            setLeftIcon(R.drawable.ic_bookmark)
            setLeftIconColorTint(R.color.icon_tint)
            setImeOption(EditorInfo.IME_ACTION_DONE)
            // Done on the phone keyboard only hides the keyboard; it never submits the form.
            setEditorActionListener { onPhoneInputSubmit() }
        }
        withDetailsCheckBox = CheckBox(ctx).apply {
            text = ctx.getString(R.string.inquiry_with_details)
            horizontalPadding = dip(8)
            buttonTintList = ContextCompat.getColorStateList(ctx, R.color.checkbox_tint)
            // The choice is only recorded here; it is read at the next submit.
            setOnCheckedChangeListener { button, isChecked -> onDetailsToggled(button, isChecked) }
        }
        hintView = ctx.textView {
            setTextColor(color(R.color.text_color_primary))
            textSize = 14f
            typeface = regularTypeface(ctx)

            text = ctx.getString(R.string.motor_fines_without_details_hint)

            // These later assignments override the three above, so the hint is drawn in the medium
            // typeface.
            typeface = mediumTypeface(ctx)
            textSize = 14f
            setTextColor(color(R.color.text_color_primary))
        }
        checkboxContainer = ctx.verticalLayout {
            add(withDetailsCheckBox, lParams())
            add(hintView, lParams(matchParent, wrapContent) {
                topMargin = dip(12)
            })
        }
        // Using the button height as the corner radius rounds both ends of the button fully.
        val buttonCornerRadius = ctx.resources.getDimension(R.dimen.height_button_default).toInt()
        submitButton = ctx.materialStyles.button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.white))
            typeface = ResourcesCompat.getFont(context, R.font.yekan_mobile)
            textSize = 14f

            setText(R.string.inquiry)

            // Zero insets make the height set below the visible height of the button's background.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.ripple_color_primary)
            cornerRadius = buttonCornerRadius
            setHeight(dimen(R.dimen.height_button_default).toInt())
            // A ColorStateList uses the first state set that matches, so the enabled entry comes
            // first: green when enabled, the disabled colour otherwise.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.green_light),
                    // Disabled state
                    ContextCompat.getColor(context, R.color.button_disabled)
                )
            )
            // Starts disabled because nothing is filled in yet; only updateSubmitButton enables
            // it.
            disable()
            setOnClickListener { view -> onSubmitClick(view) }
        }

        // Listeners are attached only after submitButton is assigned, because their callbacks run
        // updateSubmitButton, which reads it.
        nationalIdInput.setMTextChangeListener(this)
        phoneInput.setMTextChangeListener(this)

        // Both left icons run the same fetchMarkupListener, whichever field was tapped.
        phoneInput.setMListener(object : CustomEditText.ActionListener {
            override fun onLeftIconClick(view: View) {
                fetchMarkupListener.invoke()
            }
        })

        nationalIdInput.setMListener(object : CustomEditText.ActionListener {
            override fun onLeftIconClick(view: View) {
                fetchMarkupListener.invoke()
            }
        })
        // A plate is complete once its parts have 3 and 5 characters
        plateView.setOnPlateChangedListener { first, second ->
            if (first.isNotEmpty() && second.isNotEmpty()) {
                when {
                    first.length == 3 && second.length == 5 -> {
                        // Example: parts "123" and "45678" land here and are stored; "12" and
                        // "45678" take the else branch.
                        inquiryParams.plateLeft = first
                        inquiryParams.plateRight = second
                        isInputValid = true
                    }
                    else -> {
                        // An incomplete plate only clears the flag; parts stored earlier stay in
                        // inquiryParams, and the disabled button keeps them from being sent.
                        isInputValid = false
                    }
                }
            } else {
                isInputValid = false
            }
            // Runs on every plate change, valid or not, so the button follows the plate as well as
            // the two fields.
            updateSubmitButton()
        }
        // The whole form is laid out right to left.
        root = ctx.constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            add(ScrollView(ctx).apply {
                add(verticalLayout {
                    add(titleView, lParams(matchParent, wrapContent) {
                        topMargin = dip(24)
                    })
                    add(horizontalLayout {
                        // An empty spacer and the plate share the row with zero widths and equal
                        // weights, so the plate takes half the row's width; the spacer's fixed
                        // 110dp height also sets the row's minimum height.
                        add(view<View>(), lParams(0, dip(110)) {
                            weight = 1f
                        })
                        add(
                            plateView.root, lParams(0, wrapContent) {
                                topMargin = dip(12)
                                weight = 1f
                            }
                        )
                    }, lParams(matchParent, wrapContent) {
                        topMargin = dip(8)
                    })
                    add(
                        nationalIdInput, lParams(matchParent, wrapContent) {
                            topMargin = dip(26)
                        }
                    )
                    add(
                        phoneInput, lParams(matchParent, wrapContent) {
                            topMargin = dip(26)
                        }
                    )
                    add(checkboxContainer, lParams(matchParent, wrapContent) {
                        topMargin = dip(24)
                    })
                }, lParams(matchParent, wrapContent) {
                    horizontalMargin = dip(16)
                })
            }, lParams(matchParent, matchConstraints) {
                topOfParent()
                above(submitButton, dip(16))
            })
            add(
                submitButton, lParams(matchParent, wrapContent) {
                    bottomOfParent(dip(20))
                    horizontalMargin = dip(16)
                }
            )
        }
    }

    private fun onSubmitClick(view: View) {
        // The field texts are read at click time; the plate parts were already stored by the plate
        // listener.
        inquiryParams.nationalId = nationalIdInput.text
        inquiryParams.phoneNumber = phoneInput.text
        // update folds the current details type and params into the reused inquiry before it is
        // handed on.
        inquiry.update(detailsType, inquiryParams)
        clickListener.invoke(inquiry)
    }

    private fun onDetailsToggled(view: CompoundButton, isChecked: Boolean) {
        detailsType = if (isChecked) {
            // A checked box asks for the inquiry with details.
            DetailsType.MotorFinesInquiryWithDetails
        } else {
            DetailsType.MotorFinesInquiryWithoutDetails
        }
    }

    private fun onPhoneInputSubmit() {
        // Nothing happens when no hide-keyboard callback was given.
        hideKeyboardListener?.invoke()
    }

    private fun onNationalIDInputSubmit() {
        phoneInput.requestEditTextFocus()
    }

    private fun updateSubmitButton() {
        if (nationalIdInput.text.isNotEmpty() && phoneInput.text.isNotEmpty() && isInputValid) {
            // Example: a complete plate with a 9-digit ID and an 11-digit phone keeps the button
            // disabled; 10 and 11 digits enable it.
            if (nationalIdInput.text.length == 10 && phoneInput.text.length == 11) {
                submitButton.enable()
            } else {
                submitButton.disable()
            }
        } else {
            submitButton.disable()
        }
    }

    override fun addVehicle(vehicle: CarItem) {
        // Only the plate form is filled; the text fields and checkbox keep their contents.
        plateView.setVehicle(vehicle)
    }
}
