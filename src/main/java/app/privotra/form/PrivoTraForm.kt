/*
 * Builds one screen of a four-step form with the Splitties view DSL. It keeps only the inputs for
 * the chosen step visible, checks them against allowed ranges and copies their values into a
 * shared request object. Construction lays out every input, hides the ones not tagged for this
 * step, registers the form as the inputs' text listener and prefills the inputs from the request.
 * Callers then pass the option list to setDataList and the ranges to setOfferData, which runs
 * validation again. Each text change updates the Next button, and pressing Next writes the step's
 * inputs back into the request before handing the request to the caller.
 */
package app.privotra.form

import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.disable
import analytics.enable
import analytics.gone
import analytics.visible
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.appbar.ButtonFactory
import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColor
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.dsl.constraintlayout.above
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.core.wrapInScrollView
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.horizontalPadding
import splitties.views.onClick
import splitties.views.textResource
import splitties.views.topPadding

/**
 * Form for one step of the fire insurance flow. dataType picks which inputs are shown, and the
 * shared privoTraOfferRequest is both read to prefill the inputs and written when Next is
 * pressed.
 */
class PrivoTraForm(
    override val ctx: Context,
    private val dataType: FormDataType,
    private val privoTraOfferRequest: PrivoTraOfferRequest,
    private val hideKeyboardListener: (() -> Unit)?,
) : PrivoTraFormView, CustomEditText.TextChangeListener2,
    CustomEditText.TextChangeListener {

    /**
     * Each constant holds a string key in type. The constants are also used as view tags, and init
     * matches those tags to decide which inputs stay visible for the step.
     */
    enum class FormDataType(val type: String) {
        EstateType("estateType"),
        BuildingType("buildingType"),
        BuildingCost("buildingCost"),
        BuildingFurnitureCost("furnitureCost"),
    }

    override val root: View get() = rootLayout

    /**
     * Filled only by setDataList. It converts between the name shown in an input and the nameEn
     * stored in the request, in both directions.
     */
    private val options: MutableList<PrivoTraConfigResponse.ItemData> = mutableListOf()
    /**
     * Holds the display name of the option whose nameEn is complex. It stays empty until
     * setDataList finds that option. The apartment count input is shown only when the estate text
     * equals this value.
     */
    private var complexValue: String = ""

    private val titleText = textView {
        text = ctx.getString(2131952335)

        typeface = FontUtils.getTypeface(ctx)

        textSize = 14f

        textColor = ResourceUtils.getColor(ctx, R.color.colorPrimary)
    }

    /**
     * Works as a dropdown. Every focus change first calls hideKeyboardListener, then opens the
     * suggestion list when the input gains focus and closes it when focus is lost. Its EstateType
     * tag keeps it visible only on the first step.
     */
    private val estateTypeInput = CustomEditText(ctx).apply {
        tag = FormDataType.EstateType
        setTitle(ctx.getString(R.string.estate_type))
        setMaxLength(15)
        setLeftIcon(R.drawable.svg_fire_insurance_property)
        setLeftIconColorTint(ResourceUtils.getColor(ctx, R.color.colorPrimary))
        setOnFocusChangeListener { view ->
            hideKeyboardListener?.invoke()
            if (view.isFocused) {
                showDropDown()
            } else {
                dismissDropDown()
            }
        }
    }

    /**
     * Has no tag and starts gone, so init never shows it. Only updateNextButtonState makes it
     * visible, and only when the complex estate type is entered.
     */
    private val apartmentUnitInput = CustomEditText(ctx).apply {
        setTitle(ctx.getString(R.string.apartment_unit_count))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setMaxLength(5)
        gone()
        setImeOption(EditorInfo.IME_ACTION_DONE)
        setEditorActionListener {
            hideKeyboardListener?.invoke()
        }
    }

    private val buildingTypeInput = CustomEditText(ctx).apply {
        tag = FormDataType.BuildingType
        setTitle(ctx.getString(R.string.building_type))
        setMaxLength(15)
        setLeftIcon(R.drawable.svg_fire_insurance_property)
        setLeftIconColorTint(ResourceUtils.getColor(ctx, R.color.colorPrimary))
        setOnFocusChangeListener { view ->
            hideKeyboardListener?.invoke()
            if (view.isFocused) {
                showDropDown()
            } else {
                dismissDropDown()
            }
        }
    }

    /**
     * Tagged BuildingType, like the meter input. Both therefore appear on the second step next to
     * the building type dropdown, and the Next action moves focus on to the meter input.
     */
    private val buildingYearInput = CustomEditText(ctx).apply {
        tag = FormDataType.BuildingType
        setTitle(ctx.getString(R.string.building_year))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setMaxLength(4)
        setImeOption(EditorInfo.IME_ACTION_NEXT)
        setEditorActionListener {
            buildingMeterInput.focusInput()
        }
    }

    private val buildingMeterInput = CustomEditText(ctx).apply {
        tag = FormDataType.BuildingType
        setTitle(ctx.getString(R.string.building_meter))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setPriceInputFormat()
        setPriceInputFormat()
        setMaxLength(10)
        setImeOption(EditorInfo.IME_ACTION_DONE)
        setEditorActionListener {
            hideKeyboardListener?.invoke()
        }
    }
    /**
     * The value typed here is one tenth of the value stored in priceRialPerSquare. saveToRequest
     * multiplies by ten and loadFromRequest divides by ten.
     */
    private val buildingCostInput = CustomEditText(ctx).apply {
        tag = FormDataType.BuildingCost
        setTitle(ctx.getString(R.string.building_cost))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setPriceInputFormat()
        setMaxLength(15)
        setImeOption(EditorInfo.IME_ACTION_DONE)
        setEditorActionListener {
            hideKeyboardListener?.invoke()
        }
    }
    /**
     * Uses the same ten-to-one scaling against propertiesValueRial as the building cost input.
     */
    private val furnitureCostInput = CustomEditText(ctx).apply {
        tag = FormDataType.BuildingFurnitureCost
        setTitle(ctx.getString(R.string.furniture_cost))

        setInputType(InputType.TYPE_CLASS_NUMBER)
        setPriceInputFormat()
        setMaxLength(15)
        setImeOption(EditorInfo.IME_ACTION_DONE)
        setEditorActionListener {
            hideKeyboardListener?.invoke()
        }
    }

    /**
     * Starts disabled, and only updateNextButtonState turns it on. The tint list uses the first
     * color while the button is enabled and the second while it is disabled. iconSize is assigned
     * twice, and the later assignment leaves it at 12dp.
     */
    private val nextButton = MaterialComponentsStyles(ctx).button.unelevatedWithIcon {
        includeFontPadding = false
        setIconTintResource(2131099926)
        typeface = ResourcesCompat.getFont(context, 2131296263)
        textSize = 14f
        textResource = R.string.next
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        setTextColor(color(2131099926))
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        iconSize = dip(24)
        iconPadding = dip(8)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099896)
        setIconResource(2131231043)
        cornerRadius = ctx.resources.getDimension(2131165281).toInt()
        setHeight(dimen(2131165281).toInt())
        backgroundTintList =
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-(android.R.attr.state_enabled))
                ), intArrayOf(
                    ContextCompat.getColor(context, 2131099895),
                    ContextCompat.getColor(context, 2131099823)
                )
            )

        iconTint = ContextCompat.getColorStateList(context, 2131099926)
        gravity = Gravity.CENTER
        disable(this)
        iconSize = dip(12)
    }

    /**
     * Built by ButtonFactory with this form passed in. Here only its gravity and a 12dp icon size
     * are changed, and no shown code disables it.
     */
    private val previousButton =
        ButtonFactory.createButton(
            this,
            R.string.previous,
            iconRes = 2131231044,
            iconTintRes = 2131099895,
            iconGravity = 2,
            backgroundTint = ContextCompat.getColorStateList(ctx, 2131099778)
        ).apply {
            gravity = Gravity.CENTER
            iconSize = dip(12)
        }

    /**
     * Its text is set only through setStepText.
     */
    private val stepText = textView {
        setTypeface(FontUtils.getTypeface(ctx))
        textColor = Color.parseColor("#606060")
        setTextSize(16f)
        gravity = Gravity.CENTER
    }

    /**
     * Hidden by default. Init shows it only for the BuildingCost step.
     */
    private val furnitureCheckBox = CheckBox(ctx).apply {
        text = ctx.getString(R.string.no_offer)
        horizontalPadding = dip(8)
        // Checking means no furniture offer. The furniture step is dropped, so the total becomes 3
        // and the furniture value is zeroed. isPrivoTraIntend is always the inverse of the
        // checked state.
        setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                privoTraOfferRequest.propertiesValueRial = 0
                setStepText(3, 3)
            } else {
                setStepText(3, 4)
            }
            privoTraOfferRequest.isPrivoTraIntend = isChecked.not()
        }
        gone()
    }

    /**
     * Previous and Next both use zero width with weight 1, so they split the row evenly. The step
     * text sits between them at wrap width with weight 1/4.
     */
    private var buttonRow: LinearLayout = horizontalLayout {
        backgroundColorResource = 2131099778
        addView(
            previousButton,
            lParams(width = 0) {
                this.weight = 1f
            }
        )
        addView(
            stepText,
            lParams {
                weight = 1 / 4f
                horizontalMargin = dip(4)
                gravity = Gravity.CENTER
            }
        )
        addView(
            nextButton,
            lParams(width = 0) {
                this.weight = 1f
            }
        )
    }

    /**
     * A scroll view holds all inputs and sits above a button row pinned to the bottom.
     */
    private val rootLayout = constraintLayout {

        addView(verticalLayout {

            topPadding = dip(24)
            horizontalPadding = dip(16)

            addView(titleText, lParams(matchParent))

            addView(
                estateTypeInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                apartmentUnitInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                buildingTypeInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                buildingYearInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                buildingMeterInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                buildingCostInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                furnitureCostInput,
                lParams(matchParent) {
                    topMargin = dip(38)
                }
            )

            addView(
                furnitureCheckBox,
                lParams(wrapContent) {
                    topMargin = dip(24)
                }
            )
        }.wrapInScrollView {
            isVerticalScrollBarEnabled = false
        }, lParams(matchParent, matchConstraints) {
            // The scroll view height is matchConstraints, stretching from the top of the parent to
            // 18dp above the button row. Long content scrolls while the buttons stay in place.
            above(buttonRow, dip(18))
            topOfParent()
        })

        addView(
            buttonRow,
            lParams(matchParent, wrapContent) {
                horizontalMargin = dip(16)
                bottomOfParent(dip(20))
            }
        )
    }

    /**
     * Supplies the min/max ranges used in validation. Until setOfferData replaces it, the ranges
     * come from a default Data.
     */
    private var offerData: PrivoTraConfigResponse.Data =
        PrivoTraConfigResponse.Data()
    /**
     * Set to true at the start of every validation pass and cleared by any field that is out of
     * range. Only the EstateType and BuildingType branches read it.
     */
    private var inputsValid = false

    init {
        // Only the inputs tagged for this step stay visible; the title text view is left as is.
        when (dataType) {
            FormDataType.EstateType -> {
                rootLayout.children.find { it is ScrollView }?.let {
                    val scrollView = (it as? ScrollView)
                    scrollView?.children?.find { it is LinearLayout }?.let {
                        val linearLayout = (it as? LinearLayout)
                        linearLayout?.children?.forEach {
                            if (it.tag == FormDataType.EstateType) {
                                it.visible()
                            } else if (it !is TextView) {
                                it.gone()
                            }
                        }
                    }
                }
                titleText.text = ctx.getString(2131952335)
                // Steps are counted 1 to 4. On step 3 the checkbox can drop the total to 3.
                setStepText(1, 4)
            }

            FormDataType.BuildingType -> {
                rootLayout.children.find { it is ScrollView }?.let {
                    val scrollView = (it as? ScrollView)
                    scrollView?.children?.find { it is LinearLayout }?.let {
                        val linearLayout = (it as? LinearLayout)
                        linearLayout?.children?.forEach {
                            if (it.tag == FormDataType.BuildingType) {
                                it.visible()
                            } else if (it !is TextView) {
                                it.gone()
                            }
                        }
                    }
                }
                titleText.text = ctx.getString(2131951831)
                setStepText(2, 4)
            }

            FormDataType.BuildingCost -> {
                rootLayout.children.find { it is ScrollView }?.let {
                    val scrollView = (it as? ScrollView)
                    scrollView?.children?.find { it is LinearLayout }?.let {
                        val linearLayout = (it as? LinearLayout)
                        linearLayout?.children?.forEach {
                            if (it.tag == FormDataType.BuildingCost) {
                                it.visible()
                            } else if (it !is TextView) {
                                it.gone()
                            }
                        }
                    }
                }
                titleText.text = ctx.getString(2131951827)
                setStepText(3, 4)
                furnitureCheckBox.visible()
            }

            FormDataType.BuildingFurnitureCost -> {
                rootLayout.children.find { it is ScrollView }?.let {
                    val scrollView = (it as? ScrollView)
                    scrollView?.children?.find { it is LinearLayout }?.let {
                        val linearLayout = (it as? LinearLayout)
                        linearLayout?.children?.forEach {
                            if (it.tag == FormDataType.BuildingFurnitureCost) {
                                it.visible()
                            } else if (it !is TextView) {
                                it.gone()
                            }
                        }
                    }
                }
                titleText.text = ctx.getString(2131952457)
                setStepText(4, 4)
            }
        }
        // Only the two dropdown inputs get mListener, so only they trigger onFocusField and
        // onToggleFocus. Every input reports text changes to onTextChanged.
        estateTypeInput.mListener = this
        estateTypeInput.mTextChangeListener = this

        buildingTypeInput.mListener = this
        buildingTypeInput.mTextChangeListener = this

        apartmentUnitInput.mTextChangeListener = this

        buildingMeterInput.mTextChangeListener = this

        buildingYearInput.mTextChangeListener = this

        furnitureCostInput.mTextChangeListener = this

        buildingCostInput.mTextChangeListener = this

        // options is still empty at this point, so the name lookups in loadFromRequest match
        // nothing. setDataList repeats those lookups later, while the numeric fields are filled
        // here directly.
        loadFromRequest()
        inputsValid = true
    }

    /**
     * Formats the step_count string with both numbers, for example (2, 4) for the second of four
     * steps.
     */
    private fun setStepText(currentStep: Int, totalStep: Int) {
        stepText.text = ctx.getString(R.string.step_count, currentStep, totalStep)
    }

    override fun onTextChanged(text: String) {
        updateNextButtonState()
    }

    /**
     * Checks only the inputs of this form's step against the ranges in offerData. It shows an
     * interval error on any field that is out of range and then sets whether Next is enabled.
     */
    private fun updateNextButtonState() {
        inputsValid = true
        when (dataType) {
            FormDataType.EstateType -> {
                // Before setDataList runs, complexValue is empty. The non-empty check stops an
                // empty estate text from matching it.
                if (estateTypeInput.getText() == complexValue
                    && estateTypeInput.getText().isNotEmpty()
                ) {
                    apartmentUnitInput.visible()
                } else {
                    apartmentUnitInput.gone()
                }
                // If toInt throws on text it cannot parse, the catch skips the rest of this
                // branch. Next stays disabled, because it was disabled just before the parse.
                try {
                    if (apartmentUnitInput.visibility == View.VISIBLE) {
                        disable(nextButton)
                        offerData.apartmentCount.let {
                            if (apartmentUnitInput.getText().isNotEmpty()) {
                                val value = apartmentUnitInput.getText().toInt().toLong()

                                // Example: with min 1 and max 50, an entry of 60 clears
                                // inputsValid and shows the error with both bounds formatted.
                                if (value < it.min || value > it.max) {
                                    inputsValid = false
                                    apartmentUnitInput.setError(
                                        ctx.getString(
                                            R.string.number_interval_error,
                                            PriceFormatter.format(it.min),
                                            PriceFormatter.format(it.max)
                                        )
                                    )
                                }
                            }
                        }
                        // The return stops the line below from enabling Next on estate text alone
                        // while an apartment count is required.
                        nextButton.isEnabled =
                            inputsValid && estateTypeInput.getText().isNotEmpty()
                                    && apartmentUnitInput.getText().isNotEmpty()
                        return
                    }
                    // Reached only when the apartment input is hidden, so a non-empty estate type
                    // is enough to enable Next.
                    nextButton.isEnabled = estateTypeInput.getText().isNotEmpty()
                } catch (e: Exception) {
                }
            }

            FormDataType.BuildingType -> {
                val buildingYearRange = offerData.productionYear
                val floorAreaRange = offerData.floorArea
                if (buildingYearInput.getText().isNotEmpty()) {
                    // The year is parsed as Int and then widened to Long so it can be compared
                    // with the range bounds.
                    val value = buildingYearInput.getText().toInt().toLong()
                    if (value < buildingYearRange.min || value > buildingYearRange.max) {
                        inputsValid = false
                        buildingYearInput.setError(
                            ctx.getString(
                                R.string.number_interval_error,
                                PriceFormatter.format(buildingYearRange.min),
                                PriceFormatter.format(buildingYearRange.max)
                            )
                        )
                    }
                }
                if (buildingMeterInput.getText().isNotEmpty()) {
                    val value = buildingMeterInput.getText().toLong()

                    if (value < floorAreaRange.min || value > floorAreaRange.max) {
                        inputsValid = false
                        buildingMeterInput.setError(
                            ctx.getString(
                                R.string.number_interval_error,
                                PriceFormatter.format(floorAreaRange.min),
                                PriceFormatter.format(floorAreaRange.max)
                            )
                        )
                    }
                }
                // Next needs all three second-step inputs filled and no range error.
                nextButton.isEnabled =
                    inputsValid && buildingTypeInput.getText().isNotEmpty() &&
                            buildingYearInput.getText().isNotEmpty() &&
                            buildingMeterInput.getText().isNotEmpty()
            }

            FormDataType.BuildingCost -> {
                offerData.priceRialPerSquare.let { buildingCost ->
                    if (buildingCostInput.getText().isNotEmpty()) {
                        val value = buildingCostInput.getText().toLong()
                        // The stored ranges are divided by ten before comparing, which matches the
                        // factor saveToRequest applies. Example: min 2,000,000 and max 50,000,000
                        // accept entries from 200,000 to 5,000,000. An entry of 100,000 disables
                        // Next and shows that interval. Integer division drops remainders, so a
                        // max of 15 allows at most 1.
                        if (value < buildingCost.min / 10 || value > buildingCost.max / 10) {
                            disable(nextButton)
                            buildingCostInput.setError(
                                ctx.getString(
                                    R.string.number_interval_error,
                                    PriceFormatter.format(buildingCost.min / 10),
                                    PriceFormatter.format(buildingCost.max / 10)
                                )
                            )
                        } else {
                            enable(nextButton)
                        }
                    } else {
                        // An empty cost input always leaves Next disabled.
                        disable(nextButton)
                    }
                }
            }

            FormDataType.BuildingFurnitureCost -> {
                // Same scaling as the building cost. For example, a furniture max of 30,000,000
                // accepts entries up to 3,000,000.
                offerData.propertiesValueRial.let { furnitureCost ->
                    if (furnitureCostInput.getText().isNotEmpty()) {
                        val value = furnitureCostInput.getText().toLong()
                        if (value < furnitureCost.min / 10 || value > furnitureCost.max / 10) {
                            disable(nextButton)
                            furnitureCostInput.setError(
                                ctx.getString(
                                    R.string.number_interval_error,
                                    PriceFormatter.format(furnitureCost.min / 10),
                                    PriceFormatter.format(furnitureCost.max / 10)
                                )
                            )
                        } else {
                            enable(nextButton)
                        }
                    } else {
                        disable(nextButton)
                    }
                }
            }
        }
    }

    /**
     * Called by the dropdown inputs when a field gains focus. It opens the suggestions of the
     * input that belongs to this step, and the cost steps do nothing.
     */
    override fun onFocusField(view: View) {
        when (dataType) {
            FormDataType.EstateType -> {
                estateTypeInput.showDropDown()
            }

            FormDataType.BuildingType -> {
                buildingTypeInput.showDropDown()
            }

            else -> {}
        }
    }

    /**
     * Opens whichever dropdown is visible, checking the estate type input first.
     */
    override fun onToggleFocus(view: View) {
        if (estateTypeInput.visibility == View.VISIBLE) {
            estateTypeInput.showDropDown()
        } else if (buildingTypeInput.visibility == View.VISIBLE) {
            buildingTypeInput.showDropDown()
        }
    }

    /**
     * Replaces the option list and then prefills the dropdown text by looking up the stored nameEn
     * values. This lookup could not succeed during init, because options was empty then.
     */
    override fun setDataList(dataList: List<PrivoTraConfigResponse.ItemData>) {
        options.clear()
        options.addAll(dataList)

        privoTraOfferRequest.buildingType?.let {
            dataList.firstOrNull { item ->
                item.nameEn == it
            }?.let { item ->
                estateTypeInput.setText(item.name.toString())
            }
        }

        privoTraOfferRequest.structureType?.let {
            dataList.firstOrNull { item ->
                item.nameEn == it
            }?.let { item ->
                buildingTypeInput.setText(item.name.toString())
            }
        }

        // Collects the option names for the suggestions, dropping null names, and in the same pass
        // records the display name of the complex option.
        val dataTypes = dataList.map {
            if (it.nameEn == "complex") {
                complexValue = it.name.toString()
            }
            it.name
        }.filterNotNull()

        // Only the dropdown for this step receives suggestions, and every step uses the same
        // option list.
        when (dataType) {
            FormDataType.EstateType -> {
                estateTypeInput.setSuggestionList(dataTypes.toTypedArray(), arrayOf())
            }

            FormDataType.BuildingType -> {
                buildingTypeInput.setSuggestionList(dataTypes.toTypedArray(), arrayOf())
            }

            else -> {}
        }
    }

    /**
     * Replaces the ranges and validates again straight away, so prefilled values are checked
     * against the real limits.
     */
    override fun setOfferData(data: PrivoTraConfigResponse.Data) {
        offerData = data
        updateNextButtonState()
    }

    override fun setNavigationListeners(
        onNextClickListener: (offerRequest: PrivoTraOfferRequest) -> Unit,
        onPreviousClickListener: () -> Unit
    ) {
        // Saving comes before the callback, so the listener receives the request with this step's
        // values already written.
        nextButton.onClick {
            saveToRequest()
            onNextClickListener(privoTraOfferRequest)
        }
        previousButton.onClick {
            onPreviousClickListener()
        }
    }

    /**
     * Writes only the fields of the current step. If the trimmed dropdown text matches no option
     * name, the stored nameEn is left as it was. An empty numeric input leaves its field
     * unchanged, and text that toIntOrNull cannot parse writes null.
     */
    private fun saveToRequest() {
        when (dataType) {
            FormDataType.EstateType -> {
                options.firstOrNull { item ->
                    item.name == estateTypeInput.getText().trim()
                }?.let { item ->
                    privoTraOfferRequest.buildingType = item.nameEn
                }
                if (apartmentUnitInput.getText().isNotEmpty()) {
                    privoTraOfferRequest.apartmentCount = apartmentUnitInput.getText().toIntOrNull()
                }
            }

            FormDataType.BuildingType -> {
                options.firstOrNull { item ->
                    item.name == buildingTypeInput.getText().trim()
                }?.let { item ->
                    privoTraOfferRequest.structureType = item.nameEn
                }
                if (buildingYearInput.getText().isNotEmpty()) {
                    privoTraOfferRequest.productionYear = buildingYearInput.getText().toIntOrNull()
                }
                if (buildingMeterInput.getText().isNotEmpty()) {
                    privoTraOfferRequest.floorArea = buildingMeterInput.getText().toIntOrNull()
                }
            }

            // The request stores ten times the value entered in the cost inputs.
            FormDataType.BuildingCost -> {
                if (buildingCostInput.getText().isNotEmpty()) {
                    privoTraOfferRequest.priceRialPerSquare =
                        buildingCostInput.getText().toLongOrNull()?.times(10)
                }
            }

            FormDataType.BuildingFurnitureCost -> {
                if (furnitureCostInput.getText().isNotEmpty()) {
                    privoTraOfferRequest.propertiesValueRial =
                        furnitureCostInput.getText().toLongOrNull()?.times(10)
                }
            }
        }
    }

    /**
     * Reverses saveToRequest. It turns stored nameEn values back into display names and stored
     * numbers back into input text, and skips any field that is null.
     */
    private fun loadFromRequest() {
        privoTraOfferRequest.buildingType?.let {
            options.firstOrNull { option ->
                option.nameEn == it
            }?.let { it2 ->
                estateTypeInput.setText(it2.name.toString())
            }
        }
        privoTraOfferRequest.apartmentCount?.let {
            apartmentUnitInput.setText(it.toString())
        }
        privoTraOfferRequest.structureType?.let {
            options.firstOrNull { option ->
                option.nameEn == it
            }?.let { it2 ->
                buildingTypeInput.setText(it2.name.toString())
            }
        }
        privoTraOfferRequest.productionYear?.let {
            buildingYearInput.setText(it.toString())
        }
        privoTraOfferRequest.floorArea?.let {
            buildingMeterInput.setText(it.toString())
        }

        // For example, a stored 3,000,000 is shown as 300,000. Integer division drops any
        // remainder below ten.
        privoTraOfferRequest.priceRialPerSquare?.let {
            buildingCostInput.setText(
                (it / 10).toString()
            )
        }

        privoTraOfferRequest.propertiesValueRial?.let {
            // A stored zero, which the checkbox writes, leaves the furniture input empty instead
            // of showing 0.
            if (it == 0L) return@let
            furnitureCostInput.setText(
                (it / 10).toString()
            )
        }

        // The checkbox is only visible on the BuildingCost step. Setting isChecked runs its
        // listener, which zeroes propertiesValueRial, sets the step text to 3 of 3 and keeps
        // isPrivoTraIntend false.
        if (privoTraOfferRequest.isPrivoTraIntend == false && dataType == FormDataType.BuildingCost) {
            furnitureCheckBox.isChecked = true
        }
    }
}
