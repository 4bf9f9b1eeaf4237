/*
 * Shows a transaction confirmation card that cannot be cancelled. The card holds a title and
 * description, reject and accept buttons side by side, and a checkbox below a divider. The
 * checkbox state is copied into the checked field, and both button handlers pass that value,
 * together with the dialog, to listeners the caller supplies. Neither button dismisses the dialog
 * and back presses are ignored, so a listener must dismiss the dialog it receives. All views exist
 * from construction, so setContent, setTransaction and setListeners can run before show(), and
 * onCreate only arranges them inside the card.
 */
package app.ui.dialog

import analytics.FontUtils
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.appbar.ButtonFactory
import colors.ColorResolver
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.views.dsl.core.checkBox
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.material.materialCardView
import styling.ViewStyler

class TransactionDialog(ctx: Context) : AlertDialog(ctx) {

    private var transaction: Transaction? = null
    /**
     * Copy of the checkbox state, kept current by onCheckedChange. It starts false and is read
     * when either button is tapped, so listeners see the box as it was at tap time.
     */
    private var checked = false

    /**
     * Stays empty until setContent fills it.
     */
    private val titleView: TextView = ctx.textView {
        typeface = FontUtils.helveticaLight(ctx)
        textSize = 16F
        setTextColor(ColorResolver.getColor(context, R.color.colorSubtitle))
    }

    private val descriptionView: TextView = ctx.textView {
        typeface = FontUtils.helveticaRegular(ctx)
        textSize = 12F
        setTextColor(ColorResolver.getColor(context, R.color.colorBodyText))
    }

    /**
     * Pixel size of the shared radius dimension, truncated because cornerRadius takes whole
     * pixels.
     */
    private val baseRadius = ctx.resources.getDimension(R.dimen.base_button_radius).toInt()

    /**
     * Has no click handler until setListeners runs, so a tap before that does nothing.
     */
    private val acceptButton = MaterialComponentsStyles(ctx).button.unelevated {

        setIncludeFontPadding(false)
        setTextColor(ColorResolver.getColor(context, R.color.colorBackground))
        typeface = ResourcesCompat.getFont(context, R.font.font_medium)
        textSize = 14F
        setText(R.string.transaction_accept)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.colorMainLightDarkRipple)
        cornerRadius = baseRadius
        height = context.resources.getDimension(R.dimen.base_button_radius).toInt()

        // Enabled draws colorPositive and disabled draws colorMain; the negated state_enabled
        // entry matches the disabled state.
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPositive),
                ContextCompat.getColor(context, R.color.colorMain)
            )
        )

    }

    /**
     * Like the accept button, this has no click handler until setListeners is called.
     */
    private val rejectButton = ButtonFactory.BaseMaterialButton(
        ctx, text = R.string.transaction_reject, textColor = R.color.colorPositive
    )


    /**
     * Every toggle, whether by the user or from code, goes through onCheckedChange, so checked
     * stays in step with the box.
     */
    private val checkBox = ctx.checkBox {
        setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
    }

    /**
     * A separate view with no click handler, so tapping the label does not toggle the checkbox.
     */
    private val checkBoxLabel = ctx.textView {
        text = ctx.getString(R.string.transaction_do_not_show)
        typeface = FontUtils.helveticaLight(ctx)
        textSize = 12F
        setTextColor(ColorResolver.getColor(context, R.color.colorBodyText))
    }


    private fun onCheckedChange(isChecked: Boolean) {
        this.checked = isChecked
    }

    /**
     * Does not dismiss; the listener receives this dialog and the current checked value and
     * decides what happens next.
     */
    private fun onAcceptClick(acceptListener: (dialog: TransactionDialog, checked: Boolean) -> Unit, view: View) {
        acceptListener.invoke(this, checked)
    }

    /**
     * Same as accept: no dismiss, and only the listener and the checked value differ.
     */
    private fun onRejectClick(rejectListener: (dialog: TransactionDialog, checked: Boolean) -> Unit, view: View) {
        rejectListener.invoke(this, checked)
    }


    /**
     * Overwrites both click listeners, so the last call wins. setButtonsListener routes through
     * here, and the method returns this dialog for chaining.
     */
    fun setListeners(
        acceptListener: (dialog: TransactionDialog, checked: Boolean) -> Unit,
        rejectListener: (dialog: TransactionDialog, checked: Boolean) -> Unit
    ): AlertDialog = apply {
        acceptButton.setOnClickListener { onAcceptClick(acceptListener, it) }
        rejectButton.setOnClickListener { onRejectClick(rejectListener, it) }
    }


    /** [setListeners] with the listeners run on the dialog: left accepts, right rejects. */
    fun setButtonsListener(
        buttonLeftListener: TransactionDialog.(checked: Boolean) -> Unit,
        buttonRightListener: TransactionDialog.(checked: Boolean) -> Unit,
    ): AlertDialog = setListeners({ dialog, checked -> dialog.buttonLeftListener(checked) }, { dialog, checked -> dialog.buttonRightListener(checked) })

    /**
     * Only stores the transaction and returns this dialog; no view is updated.
     */
    fun setTransaction(transaction: Transaction): AlertDialog = apply {
        this.transaction = transaction
    }

    /**
     * Works before or after show() because both text views are created in the constructor.
     */
    fun setContent(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setBackgroundDrawable(null)
        // Back presses and outside taps cannot close the dialog, which leaves dismissal to the
        // button listeners.
        setCancelable(false)

        this@TransactionDialog.apply {
            setContentView(context.frameLayout(id = View.NO_ID) {
                // Insets the card 20dip horizontally and keeps the existing vertical padding.
                setPadding(dip(20), paddingTop, dip(20), paddingBottom)
                addView(materialCardView(id = View.NO_ID) {
                    radius = dp(10)
                    elevation = 0F
                    // Right-to-left direction is inherited by the card's rows, so start means the
                    // right edge and child order runs right to left.
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    addView(linearLayout {
                        orientation = LinearLayout.VERTICAL
                        // The title wraps its own width and sits at the start edge, which is the
                        // right side in this RTL card.
                        addView(
                            titleView,
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        )

                        addView(descriptionView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(8)
                        })

                        addView(linearLayout {

                            // Zero width with equal weights splits the row in half. Reject is
                            // added first, so in the RTL row it lands on the right and accept on
                            // the left, matching the left/right wording of setButtonsListener.
                            addView(rejectButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                                weight = 1f
                            })

                            addView(acceptButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                                weight = 1f
                                // In RTL, marginStart is the accept button's right side, which
                                // puts the 16dip gap between the two buttons.
                                marginStart = dip(16)
                            })

                        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(28)
                        })

                        // A 1dip line in the border color separates the buttons from the checkbox
                        // row.
                        addView(view<View> {
                            ViewStyler.setBackgroundColorRes(this, R.color.colorBorder)
                        }, LinearLayout.LayoutParams(MATCH_PARENT, dip(1)).apply {
                            topMargin = dip(16)
                        })

                        addView(linearLayout {

                            // The checkbox gets a fixed 32dip square regardless of its default
                            // size.
                            addView(checkBox, LinearLayout.LayoutParams(dip(32), dip(32)))
                            addView(checkBoxLabel, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                marginStart = dip(8)
                            })
                        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(20)
                        })


                    }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                        // These 16dip margins add to the frame's 20dip padding, so the card sits
                        // 36dip from each window edge.
                        leftMargin = dip(16)
                        rightMargin = dip(16)

                        topMargin = dip(12)
                        bottomMargin = dip(12)
                    })

                }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            })
        }

    }
}
