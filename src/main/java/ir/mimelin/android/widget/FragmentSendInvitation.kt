/*
 * Builds an invitation form as a vertical column: the view returned by ButtonFactory.create, drawn
 * at hairline height, stays fixed on top, and a scroll area below it holds the content. That
 * content is a title, a subtitle, a picker that accepts no typing, a message field, an SMS
 * checkbox and an accept button. Each field and control is created and styled first, then the text
 * fields are placed inside their outlined TextInputLayouts, and only then is everything stacked
 * into the scrolling column. Callers read the public fields for the chosen value, the message and
 * the checkbox state, and they switch the button through setAcceptEnabled, which keeps its enabled
 * flag and tint in step.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import analytics.FontUtils
import analytics.ResourceUtils
import analytics.getColor
import analytics.getHairlineWidth
import analytics.getString2
import app.appbar.ButtonFactory
import app.inquiry.LayoutParamsBuilder
import colors.ColorResolver
import com.google.android.material.textfield.TextInputLayout
import ir.mimelin.android.R
import viewutils.ViewStyler

class FragmentSendInvitation(context: Context) : LinearLayout(context) {

    private val txtTitle: TextView
    private val txtSubtitle: TextView
    val edtChooseId: AutoCompleteTextView
    val edtInvitation: EditText
    /**
     * Starts empty; nothing in this class writes it, so whatever fills the picker is expected to
     * store the chosen id here.
     */
    var idSelected = ""

    private val txtInputLayoutChooseId: TextInputLayout
    val txtInputLayoutInvitation: TextInputLayout

    val cbSendSms: CheckBox
    val btnAccept: HSButton

    init {
        orientation = VERTICAL

        // The scroll bar is hidden, but the content still scrolls when the form is taller than the
        // space it is given.
        val scroll = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
        }
        val rootScrollContent = LinearLayout(context)

        // Font, size and color go to HSTextView's constructor because HSTextView applies them
        // again on every draw; setting them afterwards would not last.
        txtTitle = HSTextView(context, R.font.iranYekanBold, 16f, R.color.colorText).apply {
            setText(getString2(R.string.fr_invitation_friends_hint))
            // The title can take focus, so it can receive focus before the text fields do.
            isFocusable = true
        }

        txtSubtitle = HSTextView(context, R.font.iranYekanRegular, 14f, R.color.colorTextLow).apply {
            setText(getString2(R.string.fr_invitation_invite_body))
        }

        txtInputLayoutChooseId = TextInputLayout(context).apply {
            hint = getString2(R.string.choose)
            // With the expanded hint turned off, the label stays small on the outline border even
            // while the field is empty.
            isExpandedHintEnabled = false
            setBoxBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            ContextCompat.getColorStateList(context, R.color.colorBoxStroke)?.let {
                setBoxStrokeColorStateList(it)
            }
            gravity = Gravity.RIGHT
            typeface = FontUtils.getRegularFont(context)
            setBoxCornerRadiiResources(
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius
            )
            // The outline is one dp, truncated to whole pixels: at a density of 2.75 the result is
            // (2.75 * 1).toInt() = 2 px, the same whether or not the field has focus.
            boxStrokeWidth = (context.resources.displayMetrics.density * 1).toInt()
            boxStrokeWidthFocused = (context.resources.displayMetrics.density * 1).toInt()
        }
        // The field is created from the layout's context so it uses the same theme as the
        // TextInputLayout it is placed in.
        edtChooseId = AutoCompleteTextView(txtInputLayoutChooseId.context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setHintTextColor(getColor(R.color.colorTextHint))
            setTextColor(ColorResolver.resolveColor(context, R.color.colorText))
            typeface = FontUtils.getRegularFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // No keyboard input; the value is only picked from the dropdown
            inputType = InputType.TYPE_NULL
            // The dropdown arrow is drawn on the left, so the left padding is 10 dp and the right
            // padding is 20 dp.
            setPadding(ResourceUtils.dpToPx(10), 0, ResourceUtils.dpToPx(20), 0)
            setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_dropdown_spinner),
                null,
                null,
                null
            )
        }
        // Adding the field through addView makes it the edit text of this TextInputLayout; the
        // picker gets a fixed height of 56, while the message field below wraps its content and
        // grows with its lines.
        txtInputLayoutChooseId.addView(edtChooseId, LayoutParamsBuilder.getParams(LayoutParamsBuilder.matchParent, 56))

        txtInputLayoutInvitation = TextInputLayout(context).apply {
            hint = getString2(R.string.fr_invitation_friends_hint)
            isExpandedHintEnabled = false
            gravity = Gravity.RIGHT
            setBoxBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            ContextCompat.getColorStateList(context, R.color.colorBoxStroke)?.let {
                setBoxStrokeColorStateList(it)
            }
            typeface = FontUtils.getRegularFont(context)
            setBoxCornerRadiiResources(
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius,
                R.dimen.box_corner_radius
            )
            boxStrokeWidth = (context.resources.displayMetrics.density * 1).toInt()
            boxStrokeWidthFocused = (context.resources.displayMetrics.density * 1).toInt()
        }

        edtInvitation = EditText(txtInputLayoutInvitation.context).apply {
            hint = getString2(R.string.invitation_hint)
            setHintTextColor(getColor(R.color.colorTextHint))

            setTextColor(ColorResolver.resolveColor(context, R.color.colorText))
            // The text starts at the top of the box, so a message with several lines fills
            // downward from the first line.
            gravity = Gravity.TOP
            typeface = FontUtils.getRegularFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            minWidth = (100)
            setPadding(
                ResourceUtils.dpToPx(10),
                ResourceUtils.dpToPx(10),
                ResourceUtils.dpToPx(20),
                ResourceUtils.dpToPx(10)
            )
        }
        txtInputLayoutInvitation.addView(
            edtInvitation,
            LayoutParamsBuilder.getParams(
                LayoutParamsBuilder.matchParent,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        cbSendSms = CheckBox(context).apply {
            text = getString2(R.string.fr_send_sms)
            // With right-to-left layout the check box sits on the right and the label runs to its
            // left, like the right-aligned title.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setTextColor(
                ColorResolver.resolveColor(
                    context,
                    R.color.colorTextLow
                )
            )
            typeface = ResourcesCompat.getFont(context, R.font.iranYekanFaMedium)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(
                ResourceUtils.dpToPx(10),
                ResourceUtils.dpToPx(10),
                ResourceUtils.dpToPx(10),
                ResourceUtils.dpToPx(10)
            )
            buttonTintList = ContextCompat.getColorStateList(context, R.color.blue_normal)
            // The SMS option is selected from the start, so callers see true unless the user
            // clears it.
            isChecked = true
        }

        // The button uses the contained medium style of HSButton, and its tint is then replaced
        // straight away with the same disabled tint that setAcceptEnabled(false) uses.
        btnAccept = HSButton(context, R.attr.styleHSButtonContainedMedium, R.string.user_info_btn_accept).apply {
            ViewStyler.applyTint(this, R.color.colorButtonDisabled)
            val margin = ResourceUtils.dpToPx(16)
            // The vertical padding is set to 16 dp, replacing the zero vertical padding that
            // HSButton sets, while HSButton's horizontal padding is kept.
            setPadding(paddingLeft, margin, paddingRight, margin)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            typeface = FontUtils.getBoldFont(context)
            // The button starts disabled, so the form cannot be accepted until a caller calls
            // setAcceptEnabled(true).
            isEnabled = false
        }

        // Children are added in reading order, because the vertical LinearLayout stacks them in
        // the order they are added.
        rootScrollContent.apply {
            orientation = VERTICAL

            addView(
                txtTitle,
                LayoutParamsBuilder.getParamsDefault(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.RIGHT,
                    top = 20,
                    end = 16
                )
            )

            addView(
                txtSubtitle,
                LayoutParamsBuilder.getParamsDefault(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.matchParent,
                    Gravity.NO_GRAVITY,
                    start = 12,
                    top = 8,
                    end = 16
                )
            )

            addView(
                txtInputLayoutChooseId,
                LayoutParamsBuilder.getParamsDefault(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.NO_GRAVITY,
                    start = 24,
                    top = 40,
                    end = 24
                )
            )

            addView(
                txtInputLayoutInvitation,
                LayoutParamsBuilder.getParamsDefault(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.NO_GRAVITY,
                    start = 24,
                    top = 40,
                    end = 24
                )
            )

            addView(
                cbSendSms,
                LayoutParamsBuilder.getParamsDefault(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.NO_GRAVITY,
                    start = 24,
                    top = 16,
                    end = 18
                )
            )

            addView(
                btnAccept,
                LayoutParamsBuilder.getParamsGravityMargin(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.NO_GRAVITY,
                    16, 40, 16, 32
                )
            )

        }

        // Only this column is placed in the ScrollView; a ScrollView holds a single direct child.
        scroll.addView(
            rootScrollContent,
            ViewGroup.LayoutParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent)
        )

        // This hairline view is added before the scroll view and outside it, so it stays in place
        // while the form scrolls.
        addView(
            ButtonFactory.create(context),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getHairlineWidth())
        )

        addView(
            scroll,
            LayoutParamsBuilder.getParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent)
        )

    }

    /**
     * The enabled flag and the tint are always changed together, so the button's look matches
     * whether it responds to clicks; true uses colorPrimary and false uses colorButtonDisabled.
     */
    fun setAcceptEnabled(enabled: Boolean) {
        if (enabled) {
            btnAccept.isEnabled = true
            ViewStyler.applyTint(btnAccept, R.color.colorPrimary)
        } else {
            btnAccept.isEnabled = false
            ViewStyler.applyTint(btnAccept, R.color.colorButtonDisabled)
        }
    }
}
