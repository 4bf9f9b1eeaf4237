/*
 * Builds a vertical right-to-left panel with a title, a subtitle, a divider, a radio list of
 * ValueName options and a confirm/cancel button row, and reports the user's pick through
 * onConfirmClick. bindItems fills the list and pre-checks an item already flagged as selected. The
 * radio group's change handler then moves the isSelected flag as the user checks buttons, so the
 * items list itself carries the current choice. Confirm hands back the first flagged item, or
 * null, and cancel always hands back null, so the caller gets a single callback for both outcomes.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import analytics.dp
import analytics.fraction
import analytics.typeface
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.widget.DividerView
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import kp.d
import app.inquiry.LayoutParamsBuilder
import views.LayoutSizes
import views.ViewStyler2

@SuppressLint("ViewConstructor")
class CoverItemListDialogView(
    context: Context,
    private val onConfirmClick: (ValueName?) -> Unit
) : LinearLayout(context) {
    val tvTitle = HSTextView(context, R.style.Text_Body_h3, 16F, R.color.onSurface).apply {
        text = "نوسانات ارزش"
    }
    val tvSubTitle = HSTextView(context, R.style.Text_Body_Medium, 14F, R.color.inverseBackground).apply {
        text = "افزایش میزان خسارت پرداختی توسط شرکت بیمه در صورت افزایش قیمت روز خودرو"
    }
    private val radioGroup = RadioGroup(context)
    private val confirmButton = HSButton(context, R.attr.hsColorStyle, R.style.Text_Body_Button_Large)
    private val cancelButton = HSButton(context, R.attr.highlightButtonStyle, R.style.Text_Body_Button_Small).apply {
        ViewStyler2.applyStyle(
            this,
            R.color.softBlue
        )
    }

    /**
     * Backing list for the radio buttons; each button's tag holds the same ValueName object, so
     * flipping isSelected through a tag changes the entry in this list.
     */
    private val items = mutableListOf<ValueName>()

    init {
        layoutDirection = LAYOUT_DIRECTION_RTL

        orientation = VERTICAL

        addView(
            tvTitle,
            LayoutParamsBuilder.linearParamsSized(
                LayoutParamsBuilder.wrapContent,
                LayoutParamsBuilder.wrapContent,
                16F,
                16F,
                16F
            )
        )

        addView(
            tvSubTitle,
            LayoutParamsBuilder.linearParamsSized(
                LayoutParamsBuilder.wrapContent,
                LayoutParamsBuilder.wrapContent,
                16F,
                8F,
                16F
            )
        )
        val dividerView = DividerView(context)
        addView(
            dividerView,
            LayoutParamsBuilder.linearParamsSized(
                LayoutSizes.matchParent(),
                fraction(0.2F),
                marginTop = 16F
            )
        )
        addView(
            radioGroup,
            LayoutParamsBuilder.linearParamsSized(LayoutSizes.matchParent(), LayoutSizes.wrapContent(), marginTop = 16F)
        )

        // The button row is switched back to left-to-right inside the right-to-left panel, so the
        // confirm button comes first and the cancel button follows it with a 16 right margin.
        val linearLayout = LinearLayout(context).apply {
            layoutDirection = LAYOUT_DIRECTION_LTR
            addView(
                confirmButton,
                LayoutParamsBuilder.linearParams(LayoutSizes.wrapContent(), 52)
            )
            addView(
                cancelButton,
                LayoutParamsBuilder.linearParamsGravityMargins(
                    LayoutSizes.wrapContent(),
                    52,
                    rightMargin = 16
                )
            )
        }

        addView(
            linearLayout,
            LayoutParamsBuilder.linearParamsWithFloatMargins(
                LayoutSizes.matchParent(),
                LayoutSizes.wrapContent(),
                16F,
                16F,
                16F,
                16F
            )
        )

        // Keeps the selected flag of the items in sync with the checked radio button
        radioGroup.d { _, checkedId ->
            if (checkedId != -1) {
                // Clears the previously flagged item before flagging the one whose button tag was
                // checked; a checkedId of -1, which means the group was cleared, leaves the flags
                // as they were.
                items.firstOrNull { it.isSelected }?.isSelected = false
                (radioGroup.findViewById<RadioButton>(checkedId).tag as ValueName).isSelected = true
            }
        }

        confirmButton.setOnClickListener {
            onConfirm(it)
        }

        cancelButton.setOnClickListener {
            onCancel(it)
        }

    }

    private fun onConfirm(view: View) {
        var selectedItem: ValueName?
        for (i in items) {
            if (i.isSelected) {
                selectedItem = i
                break
            }
        }
        // Reads the choice from the items' flags rather than from the radio group, so it yields
        // null when nothing has been checked.
        onConfirmClick.invoke(items.firstOrNull { it.isSelected })
    }

    private fun onCancel(view: View) {
        // Uses the same callback with null, so a caller cannot tell a cancel apart from a confirm
        // made with no selection.
        onConfirmClick.invoke(null)
    }

    fun bindItems(valueNames: List<ValueName>) {
        items.clear()
        items.addAll(valueNames)
        items.withIndex().forEach {
            val rbButton = RadioButton(context).apply {
                // A generated id lets radioGroup.check and findViewById in the change handler
                // locate this button.
                id = View.generateViewId()
                typeface = context.typeface
                setPadding(dp(4), dp(4), dp(4), dp(4))
                text = it.value.name
            }
            rbButton.tag = it.value
            radioGroup.addView(rbButton)
        }

        // Restores a preselected item by matching its value field against each button's tag and
        // checking that button; if no item is flagged, nothing is checked.
        items.firstOrNull { it.isSelected }?.let { selectValueName ->
            radioGroup.children.firstOrNull { (it.tag as ValueName).value == selectValueName.value }?.let { view ->
                radioGroup.check(view.id)
            }

        }
    }

}
