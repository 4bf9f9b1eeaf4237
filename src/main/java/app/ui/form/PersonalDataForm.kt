/*
 * Builds one step of a multi-step purchase form in code, showing either personal details or
 * address details depending on DataType, and copies values between its text fields and a shared
 * PrivoTraPurchaseRequest. Construction creates every field hidden and lays them out in a
 * scrolling column above a back/step/next row. It then reveals and listens to only the chosen
 * step's fields, fills them from the request and sets whether next is enabled. Each text change
 * reruns that check; on the address step it also tracks the typed province and refreshes city
 * suggestions from the list passed to onCitiesLoaded. The host must call setNavigationListeners,
 * after which next writes the fields back into the request and hands it on.
 */
package app.ui.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import buttons.outlinedButton
import calendar.PersianCalendar
import com.google.android.material.button.MaterialButton
import datepicker.DatePickerDialog
import analytics.FontUtils
import extensions.disable
import extensions.gone
import extensions.visible
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import app.insurance.Province
import numbers.NumberUtils
import app.insurance.fire.PrivoTraPurchaseRequest
import settings.AppSettings
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import styling.background
import styling.textColor

/**
 * Serves as the FormView for one step and is also its own text-change listener. The request is
 * edited in place by saveData, so whoever holds the same instance sees the changes.
 * hideKeyboardListener runs before the birthday picker opens.
 */
class PersonalDataForm(
    override val ctx: Context,
    private val dataType: DataType,
    private val request: PrivoTraPurchaseRequest,
    private val hideKeyboardListener: () -> Unit
) : FormView, CustomEditText.TextChangeListener2 {
    /**
     * Provinces with their cities, replaced wholesale by onCitiesLoaded. Until that call it is
     * empty, so no city suggestions are built and validateCity finds no province and returns
     * false.
     */
    private val cities = ArrayList<Province>()
    /**
     * The province name validateCity looks up, not the province field's text. It is set from the
     * request in bindData and from the province field whenever that field is focused and non-empty
     * in updateNextButtonState.
     */
    private var selectedProvince = ""

    private val titleView: TextView
    private val nameField: CustomEditText
    private val lastNameField: CustomEditText
    private val birthdayField: CustomEditText
    private val nationalIdField: CustomEditText
    private val floorCountField: CustomEditText
    private val addressField: CustomEditText
    private val plaqueField: CustomEditText
    private val phoneField: CustomEditText
    private val landlineField: CustomEditText
    private val postalCodeField: CustomEditText
    private val provinceField: CustomEditText
    private val cityField: CustomEditText

    private val nextButton: MaterialButton
    private val previousButton: MaterialButton
    private val stepLabel: TextView
    private var buttonRow: LinearLayout
    /**
     * Nullable only because it is assigned inside the rootLayout builder below; once init finishes
     * it holds the overlay placed over birthdayField.
     */
    private var birthdayContainer: FrameLayout? = null
    private val rootLayout: ConstraintLayout

    init {
        titleView = ctx.textView()
        titleView.apply {
            textSize = 16f
            setTextColor(color(R.color.textColorPrimary))
            typeface = FontUtils.getFont(ctx)
        }

        // Every field starts gone, and the when block near the end of init reveals only the
        // current step's subset. The max lengths here match the exact-length checks in
        // updateNextButtonState: national id 10, phone and landline 11, postal code 10.
        nameField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.name_hint)
            gone()
            setInputType(InputType.TYPE_CLASS_TEXT)
            setMaxLength(20)
        }
        lastNameField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.last_name)
            gone()
            setInputType(InputType.TYPE_CLASS_TEXT)
            setMaxLength(20)
        }

        birthdayField = CustomEditText(ctx).apply {
            gone()
            title = ctx.getString(R.string.birthday)
        }

        nationalIdField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.national_id)
            gone()
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(10)
        }
        floorCountField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.floor_count)
            gone()
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(2)
        }
        addressField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.address)
            gone()
            setInputType(InputType.TYPE_CLASS_TEXT)
            setMaxLength(70)

            // Taller multi-line box: 120dp is converted to pixels by screen density, so at a
            // density of 3.0 it is 360px.
            editTextHeight = (120 * context.resources.displayMetrics.density).toInt()
            setSingleLine(false)
        }

        plaqueField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.plaque)
            gone()
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(4)
        }
        phoneField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.phoneNumber)
            gone()
            setInputType(InputType.TYPE_CLASS_PHONE)
            setMaxLength(11)
        }
        landlineField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.fa_landline)
            gone()
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(11)
        }
        postalCodeField = CustomEditText(ctx).apply {
            title = ctx.getString(R.string.postal_code_)
            gone()
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(10)
        }
        provinceField = CustomEditText(ctx).apply {
            gone()
            title = ctx.getString(R.string.province)
        }
        cityField = CustomEditText(ctx).apply {
            gone()
            title = ctx.getString(R.string.city)
        }

        // Created disabled (see disable() below); updateNextButtonState at the end of init and
        // after each text change decides when it becomes enabled.
        nextButton =
            MaterialComponentsStyles(ctx).button.unelevatedWithIcon {
                id = View.NO_ID
                includeFontPadding = false
                setIconTintResource(R.color.grey_40)
                typeface = ResourcesCompat.getFont(context, R.font.vazir_light)
                textSize = 14f
                setText(R.string.next)
                setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END)
                setTextColor(color(R.color.grey_40))
                setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END)
                iconSize = (24 * context.resources.displayMetrics.density).toInt()
                iconPadding = (8 * context.resources.displayMetrics.density).toInt()
                insetBottom = 0
                insetTop = 0
                setRippleColorResource(R.color.grey_20)
                setIconResource(R.drawable.ic_arrow_back_24dp)
                cornerRadius = context.resources.getDimension(R.dimen.button_height).toInt()
                setHeight(context.resources.getDimension(R.dimen.button_height).toInt())
                // The first matching state row wins, so an enabled button is tinted with the
                // primary colour and a disabled one with the outline colour.
                backgroundTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled), // enabled
                        intArrayOf(-android.R.attr.state_enabled) // disabled
                    ), intArrayOf(
                        ContextCompat.getColor(context, R.color.md_theme_primary),
                        ContextCompat.getColor(context, R.color.md_theme_outline)
                    )
                )
                iconTint = ContextCompat.getColorStateList(context, R.color.grey_40)
                gravity = Gravity.CENTER
                disable()
                // This later assignment replaces the 24dp size set above, so the icon ends up
                // 12dp.
                iconSize = (12 * context.resources.displayMetrics.density).toInt()
            }

        previousButton = outlinedButton(
            title = R.string.back,
            backgroundColor = ContextCompat.getColorStateList(
                ctx,
                R.color.bg_color
            ),
            icon = R.drawable.ic_arrow_forward_24dp,
            textColor = R.color.md_theme_primary,
            iconGravity = 2
        ).apply {
            gravity = Gravity.CENTER
            iconSize = (12 * context.resources.displayMetrics.density).toInt()
        }

        // Text is filled by updateStepLabel, which the step branch in init calls.
        stepLabel = ctx.textView {
            typeface = FontUtils.getFont(ctx)
            textColor = Color.parseColor("#606060")
            textSize = 16f
            gravity = Gravity.CENTER
        }

        // Back and next each take weight 1, so they split the width evenly, while the step label
        // gets its wrapped width plus a quarter share of any leftover space.
        buttonRow = ctx.view(::LinearLayout) {
            setPadding(
                (16 * context.resources.displayMetrics.density).toInt(),
                paddingTop,
                (16 * context.resources.displayMetrics.density).toInt(),
                paddingBottom
            )

            background(R.color.bg_color)

            addView(
                previousButton, LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
            )

            addView(
                stepLabel, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = .25f
                    rightMargin = (4 * context.resources.displayMetrics.density).toInt()
                    leftMargin = (4 * context.resources.displayMetrics.density).toInt()
                    gravity = Gravity.CENTER
                }
            )

            addView(
                nextButton, LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
            )
        }

        // The column of fields sits in a ScrollView that is constrained between the top of the
        // parent and 16dp above buttonRow, and buttonRow is pinned near the bottom. Long forms
        // therefore scroll while the buttons stay visible.
        rootLayout = ctx.view(::ConstraintLayout) {
            val formContainer = context.view(::LinearLayout) {
                orientation = LinearLayout.VERTICAL
                setPadding(
                    (16 * context.resources.displayMetrics.density).toInt(),
                    paddingTop,
                    (16 * context.resources.displayMetrics.density).toInt(),
                    paddingBottom
                )

                addView(titleView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (24 * context.resources.displayMetrics.density).toInt()
                })

                addView(nameField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(lastNameField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })

                // Overlay covering the birthday field that receives its clicks
                val container = birthdayField.context.view(::FrameLayout)
                birthdayContainer = container
                // The overlay becomes a child of the birthday field itself and fills it, so it
                // lies on top of the field's own content and receives taps on it.
                birthdayField.addView(
                    container, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )

                addView(birthdayField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })

                addView(nationalIdField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })

                addView(phoneField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(landlineField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(floorCountField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(provinceField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(cityField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })

                addView(addressField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
                addView(plaqueField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })

                addView(postalCodeField, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (38 * context.resources.displayMetrics.density).toInt()
                })
            }

            // The scroll bar is hidden, but scrolling still works. The column is WRAP_CONTENT so
            // it can grow beyond the visible height.
            val contentScrollView = formContainer.context.view(::ScrollView) {
                addView(
                    formContainer, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                isVerticalScrollBarEnabled = false
            }

            // MATCH_CONSTRAINT height combined with the top and bottom constraints makes the
            // scroll area take exactly the space left above the button row.
            addView(contentScrollView, lParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ) {
                topOfParent()
                bottomToTopOf(buttonRow, (16 * context.resources.displayMetrics.density).toInt())
            })

            addView(buttonRow, lParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                bottomOfParent((20 * context.resources.displayMetrics.density).toInt())
            })
        }

        // Only the branch for this form's DataType runs, so each instance shows and listens to one
        // step's fields and never the other's.
        when (dataType) {
            DataType.INDIVIDUAL_DATA -> {
                titleView.text = ctx.getString(R.string.individual_data_form)

                nameField.visible()
                lastNameField.visible()
                birthdayField.visible()
                nationalIdField.visible()
                landlineField.visible()
                phoneField.visible()

                // Registering this form means every edit in these fields reaches onTextChanged and
                // reruns updateNextButtonState.
                nameField.setMTextChangeListener(this)
                lastNameField.setMTextChangeListener(this)
                birthdayField.setMTextChangeListener(this)
                nationalIdField.setMTextChangeListener(this)
                phoneField.setMTextChangeListener(this)
                landlineField.setMTextChangeListener(this)
                updateStepLabel(1, 3)
                // The picker is wired only on the personal-details step; on the address step the
                // overlay has no click listener.
                birthdayContainer?.setOnClickListener {
                    showBirthdayPicker(it)
                }
            }

            DataType.ADDRESS_DATA -> {
                titleView.text = ctx.getString(R.string.address_form)

                floorCountField.visible()
                addressField.visible()
                plaqueField.visible()

                postalCodeField.visible()
                provinceField.visible()
                cityField.visible()

                floorCountField.setMTextChangeListener(this)
                plaqueField.setMTextChangeListener(this)
                addressField.setMTextChangeListener(this)
                postalCodeField.setMTextChangeListener(this)
                provinceField.setMTextChangeListener(this)
                cityField.setMTextChangeListener(this)
                updateStepLabel(2, 3)
                // Province suggestions come from onCitiesLoaded and city suggestions from
                // updateCitySuggestions, so focusing either field only shows whatever list was
                // last set.
                provinceField.setOnFocusChangeListener {
                    provinceField.showSuggestions()
                }
                cityField.setOnFocusChangeListener {
                    cityField.showSuggestions()
                }
            }
        }

        // The fields are filled from the request before the button check, so a request that
        // already holds complete, correctly sized values opens with next enabled.
        bindData()
        updateNextButtonState()
    }

    /**
     * Hides the keyboard, then opens a Persian-calendar date dialog that starts on today's date
     * and offers a clear button. The chosen date is written into the birthday field as
     * year/month/day. The dialog is given the screen width and the screen width minus 120.
     */
    private fun showBirthdayPicker(view: View) {
        hideKeyboardListener()
        val calendar = PersianCalendar()
        var today = calendar.currentDay()
        var month = calendar.currentMonth()

        DatePickerDialog.show(
            ctx,
            ctx.getString(R.string.birthday),
            AppSettings.instance().screenWidth(),
            AppSettings.instance().screenWidth() - 120,
            year = calendar.currentYear(),
            month = month,
            day = today,
            showClearButton = true
        ) { date ->
            val dayDp = date?.day?.let { if (it < 10) "0$it" else it.toString() } ?: ""
            // Day and month are zero-padded to two digits: a day of 5 and a month of 11 in year
            // 1402 give "1402/11/05". Values of 10 or more are kept as they are.
            val monthDp = date?.month?.let { if (it < 10) "0$it" else it.toString() } ?: ""

            // A null date (clear pressed) empties the field, which in turn leaves next disabled on
            // the following state check.
            birthdayField.setText(
                if (date == null) "" else String.format(
                    "%s/%s/%s", date.year, monthDp, dayDp
                )
            )
        }
    }

    /**
     * Forwards the back tap to the host's callback; the form itself keeps no state about going
     * back.
     */
    private fun onPreviousClick(onPreviousClickListener: () -> Unit, view: View) {
        onPreviousClickListener()
    }

    /**
     * On the personal step it saves and hands the request on straight away. On the address step it
     * proceeds only if validateCity accepts the city; otherwise nothing is saved and the callback
     * is not called.
     */
    private fun onNextClick(
        onNextClickListener: (PrivoTraPurchaseRequest) -> Unit,
        view: View
    ) {
        when (dataType) {
            DataType.INDIVIDUAL_DATA -> {
                saveData()
                onNextClickListener(request)
            }

            DataType.ADDRESS_DATA -> {
                if (validateCity()) {
                    saveData()
                    onNextClickListener(request)
                }
            }
        }

    }

    override val root: View
        get() = rootLayout

    /**
     * Finds the province whose nameFa equals the given text exactly and offers its city names,
     * skipping null names, as city suggestions. If no province matches, the previous suggestions
     * stay in place; any exception is swallowed.
     */
    fun updateCitySuggestions(province: String) {
        try {
            val provinceObj = cities.find { it.nameFa == province }
            provinceObj?.let { it ->
                val cityNames = it.cities.mapNotNull { it.name }.toTypedArray()
                cityField.setSuggestionList(cityNames, emptyArray<String>())
            }
        } catch (e: Exception) {
            // Errors while building the suggestions are ignored
        }
    }

    /**
     * Copies whatever the request already holds into this step's fields, skipping null values, so
     * returning to a step shows earlier input.
     */
    fun bindData() {
        when (dataType) {
            DataType.INDIVIDUAL_DATA -> {
                // saveData stores the first name and last name joined with no separator, so the
                // family name is stripped from the end here. For example, name "AliRezaei" with
                // family "Rezaei" gives "Ali".
                request.name?.let { nameField.setText(it.removeSuffix(request.family.orEmpty())) }
                request.family?.let { lastNameField.setText(it) }
                request.birthDate?.let { birthdayField.setText(it) }
                request.nationalId?.let { nationalIdField.setText(it) }
                request.phoneNumber?.let { phoneField.setText(it) }
                request.landlinePhone?.let { landlineField.setText(it) }
            }

            DataType.ADDRESS_DATA -> {
                request.address?.let { addressField.setText(it) }
                // Floor and plate are numbers in the request and are shown as their decimal text.
                request.floorNumber?.let { floorCountField.setText(it.toString()) }
                request.plateNumber?.let { plaqueField.setText(it.toString()) }
                request.postalCode?.let { postalCodeField.setText(it) }
                request.city?.let { cityField.setText(it) }
                // Besides filling the field, the saved province becomes the lookup key for
                // validateCity, so a prefilled address can validate without the province field
                // ever being focused.
                request.province?.let {
                    provinceField.setText(it)
                    selectedProvince = it
                }
            }
        }
    }

    /**
     * On the personal step all six fields must be non-empty, and then next is enabled only when
     * the national id has 10 characters and the phone and landline have 11 each. For example, a
     * 10-character phone keeps it disabled. The address step has its own rules and a side effect
     * described below.
     */
    fun updateNextButtonState() {
        when (dataType) {
            DataType.INDIVIDUAL_DATA ->
                if (nameField.text.isNotEmpty() &&
                    lastNameField.text.isNotEmpty() &&
                    birthdayField.text.isNotEmpty() &&
                    nationalIdField.text.isNotEmpty() &&
                    phoneField.text.isNotEmpty() &&
                    landlineField.text.isNotEmpty()
                ) nextButton.isEnabled =
                    nationalIdField.text.length == 10 &&
                            phoneField.text.length == 11 &&
                            landlineField.text.length == 11
                else nextButton.disable()

            DataType.ADDRESS_DATA -> {
                // While the province field has focus, each change records its text as the selected
                // province and rebuilds the city list, so city suggestions follow what is typed or
                // picked there.
                if (provinceField.text.isNotEmpty() && provinceField.editText?.isFocused == true) {
                    selectedProvince = provinceField.text
                    updateCitySuggestions(provinceField.text)
                }
                // After the non-empty checks, next is enabled only when the postal code is exactly
                // 10 characters long.
                if (floorCountField.childCount != 0 &&
                    provinceField.text.isNotEmpty() &&
                    cityField.text.isNotEmpty() &&
                    addressField.text.isNotEmpty() &&
                    plaqueField.text.isNotEmpty() &&
                    postalCodeField.text.isNotEmpty()
                ) nextButton.isEnabled = postalCodeField.text.length == 10
                else nextButton.disable()
            }
        }
    }

    /**
     * Formats the step position through the stepFormat string resource; init passes 1 of 3 for
     * personal data and 2 of 3 for the address.
     */
    fun updateStepLabel(currentStep: Int, totalStep: Int) {
        stepLabel.text = ctx.getString(R.string.stepFormat, currentStep, totalStep)
    }

    /**
     * The buttons have no click listeners until this is called, so the host must call it for back
     * and next to do anything.
     */
    override fun setNavigationListeners(
        onNextClickListener: (PrivoTraPurchaseRequest) -> Unit,
        onPreviousClickListener: () -> Unit
    ) {
        previousButton.setOnClickListener {
            onPreviousClick(onPreviousClickListener, it)
        }
        nextButton.setOnClickListener {
            onNextClick(onNextClickListener, it)
        }
    }

    /**
     * Ignores the text itself and rechecks the whole form, because enabling next depends on
     * several fields at once.
     */
    override fun onTextChanged(text: String) {
        updateNextButtonState()
    }

    /**
     * Replaces the stored provinces and offers their Persian names, skipping nulls, as province
     * suggestions. City suggestions are not rebuilt here; they appear once the province field
     * changes while focused.
     */
    override fun onCitiesLoaded(data: ArrayList<Province>) {
        cities.clear()
        cities.addAll(data)
        try {
            val provinceNames = data.mapNotNull { it.nameFa }.toTypedArray()
            provinceField.setSuggestionList(provinceNames, emptyArray<String>())
        } catch (e: Exception) {
            // Errors while building the suggestions are ignored
        }
    }

    /**
     * Returns true only if selectedProvince names a loaded province and the city field's text
     * equals one of that province's city names. A wrong city is cleared and flagged with an error,
     * while an unknown province just returns false with no message.
     */
    fun validateCity(): Boolean {
        val provinceObject = cities.find { it.nameFa  == selectedProvince }

        // Check if province object was found
        return if (provinceObject != null) {
            // The comparison is an exact string match, so any difference in spelling or spacing
            // counts as an invalid city.
            val cityValid =
                provinceObject.cities.find { it.name == cityField.text } != null
            if (!cityValid) {
                // City is invalid, clear field and show error
                cityField.setText("")
                cityField.error = "مجددا شهر را انتخاب کنید"
                false // Indicate validation failure
            } else {
                true // Indicate validation success
            }
        } else {
            // Province object not found (name mismatch)
            false // Indicate validation failure
        }
    }

    /**
     * Writes this step's fields into the request, but only when the same non-empty checks as
     * updateNextButtonState pass; otherwise the request is left unchanged. The stored name is
     * first name plus last name with no separator, which bindData undoes.
     */
    fun saveData() {
        when (dataType) {
            DataType.INDIVIDUAL_DATA ->
                if (nameField.text.isNotEmpty() &&
                    lastNameField.text.isNotEmpty() &&
                    birthdayField.text.isNotEmpty() &&
                    nationalIdField.text.isNotEmpty() &&
                    phoneField.text.isNotEmpty() &&
                    landlineField.text.isNotEmpty()
                ) request.also { req ->
                    req.name = nameField.text + lastNameField.text
                    req.birthDate = birthdayField.text

                    req.nationalId = nationalIdField.text
                    req.family = lastNameField.text
                    req.phoneNumber = phoneField.text
                    req.landlinePhone = landlineField.text

                }

            DataType.ADDRESS_DATA ->
                if (floorCountField.childCount != 0 &&
                    provinceField.text.isNotEmpty() &&
                    cityField.text.isNotEmpty() &&
                    addressField.text.isNotEmpty() &&
                    plaqueField.text.isNotEmpty() &&
                    postalCodeField.text.isNotEmpty()
                )
                    request.let {
                        // Floor and plate are stored through NumberUtils.parse, while the other
                        // address fields are stored as the raw field text.
                        it.floorNumber = NumberUtils.parse(floorCountField.text)
                        it.address = addressField.text
                        it.plateNumber = NumberUtils.parse(plaqueField.text)
                        it.postalCode = postalCodeField.text
                        it.city = cityField.text
                        it.province = provinceField.text
                    }
        }
    }

    /**
     * Picks which step an instance shows: personal details or address details.
     */
    enum class DataType {
        INDIVIDUAL_DATA,
        ADDRESS_DATA
    }
}
