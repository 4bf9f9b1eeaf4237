/*
 * Builds a right-to-left form for saving a driving licence: a description, a name field and a
 * number field in a scroll view above a save button. The button starts disabled. It is enabled
 * only by text listeners that observeInputs attaches, and setData calls observeInputs after
 * prefilling the fields, so one of the two must run before the button can be used. A save click
 * builds a BillRequest from both fields and hands it to the callback given to
 * setOnSaveBtnClickListener. The constructor's callback runs on the keyboard done action of the
 * number field.
 */
package ir.mimelin.android.widget

import analytics.getString
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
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
import ir.mimelin.android.ui.policeInquiryServices.myCars.LicenceCardModel
import app.inquiry.LayoutParamsBuilder
import sizes.LayoutSizes
import styles.ThemeBuilder
import views.ViewFactory
import splitties.views.dsl.material.R as MaterialR

/**
 * listener is wired only to the number field's done action and may be null, in which case that
 * action invokes nothing.
 */
class FragmentSaveLicenceCard(context: Context, listener: (() -> Unit)?) : ConstraintLayout(context) {

    val etOwnerLicenceName = CustomEditText(context).apply {
        setTitle(getString(R.string.your_licence_card_names))
        setHint(getString(R.string.your_licence_card_names_example))
        setInputType(InputType.TYPE_CLASS_TEXT)
    }
    val etLicenceNumber = CustomEditText(context).apply {
        setTitle(getString(R.string.driving_licence_number))
        setHint(getString(R.string.driving_licence_number_example))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setMaxLength(10)
    }
    val tvDescription: TextView =
        HSTextView(
            context,
            R.font.iransans_regular,
            12f,
            R.color.grey_3C3C3C
        ).apply {
            text = context.getString(R.string.hint_licence_information)
        }

    /**
     * Built on a themed context wrapped through ViewFactory, with the unelevated button style
     * passed as the default style attribute.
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
        // ColorStateList matches states to colors by index, so the first color shows while enabled
        // and grey_CFD8DC while disabled; both arrays must keep the same order.
        val colors = intArrayOf(
            ContextCompat.getColor(this.context, 2131099799),
            ContextCompat.getColor(this.context, R.color.grey_CFD8DC),
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled), // enabled
            intArrayOf(-android.R.attr.state_enabled), // disabled
        )
        backgroundTintList = ColorStateList(states, colors)
        // Stays disabled until a listener from observeInputs finds both fields non-empty.
        isEnabled = false
    }


    init {

        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // Next on the name field moves focus to the number field, and done there runs the
        // constructor's callback through LicenceSaveActionListener.
        etOwnerLicenceName.setImeOption(EditorInfo.IME_ACTION_NEXT)
        etOwnerLicenceName.setEditorActionListener {
            etLicenceNumber.requestInputFocus()
        }
        etLicenceNumber.setImeOption(EditorInfo.IME_ACTION_DONE)
        etLicenceNumber.setEditorActionListener(LicenceSaveActionListener(listener))

        val formLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                tvDescription,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 16, 16
                )
            )
            addView(
                etOwnerLicenceName,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
            addView(
                etLicenceNumber,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent, 1, 16, 24, 16
                )
            )
        }
        val scrollView = ScrollView(context).apply {
            addView(
                formLayout,
                LayoutParamsBuilder.viewGroupParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent)
            )
        }
        // The form fills the space above the save button
        addView(scrollView, LayoutParamsFactory.create(this, LayoutSizes.matchParent, 0).apply {
            // A height of 0 with the top on the parent and the bottom on the button's top gives
            // the scroll view all the height left above the button; the button is referenced by
            // the id that ViewIds.getOrCreateId returns for it.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = ViewIds.getOrCreateId(btn)
            // Margins are dp multiplied by density and truncated; at density 2.0, 16 dp becomes 32
            // pixels.
            bottomMargin = (context.resources.displayMetrics.density * 16).toInt()
            validate()
        })

        // Pinned to the parent's bottom with 20 dp below it; rightMargin copies leftMargin after
        // that value is already in pixels, so both sides get 16 dp.
        addView(btn, LayoutParamsFactory.create(this, LayoutSizes.matchParent, LayoutSizes.wrapContent).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = (20 * context.resources.displayMetrics.density).toInt()
            leftMargin = (16 * context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
            validate()
        })
    }

    /**
     * Reads both fields at click time and sends their text as typed, with method drivingLicense.
     */
    private fun onSaveClick(listener: (BillRequest) -> Unit, view: View) {
        listener.invoke(
            BillRequest(
                method = "drivingLicense",
                name = etOwnerLicenceName.getText().toString(),
                licenseNumber = etLicenceNumber.getText().toString()
            )
        )
    }

    /**
     * Android keeps one click listener per view, so a later call replaces the earlier callback.
     */
    fun setOnSaveBtnClickListener(listener: (BillRequest) -> Unit) {
        btn.setOnClickListener {
            onSaveClick(listener, it)
        }
    }


    /**
     * Each field's listener checks its own new text and the other field's current text, so the
     * button is enabled only when both are non-empty. For example, name abc with an empty number
     * keeps it disabled, and typing 1 into the number enables it. A null text counts as empty.
     */
    fun observeInputs() {
        etOwnerLicenceName.setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                btn.isEnabled = (text?.isNotEmpty() ?: false) && etLicenceNumber.getText().length>0
            }

            override fun onTextCleared() {

            }
        })
        etLicenceNumber.setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                btn.isEnabled = (text?.isNotEmpty() ?: false) && etOwnerLicenceName.getText().length>0
            }

            override fun onTextCleared() {

            }
        })
    }

    /**
     * Only non-null model values overwrite the fields. They are set before observeInputs attaches
     * the listeners, so the prefill never reaches those listeners, and the button keeps its state
     * until the next edit.
     */
    fun setData(data: LicenceCardModel) {
        data.owner?.let { etOwnerLicenceName.setText(it) }
        data.licenceNumber?.let { etLicenceNumber.setText(it) }

        observeInputs()
    }
}
