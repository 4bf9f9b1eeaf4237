/*
 * Builds a bottom sheet dialog entirely in code: a title, a description, and cancel and accept
 * buttons laid out in a right-to-left ConstraintLayout. All views, their constraints and the
 * dialog content are set up at construction. The sheet behavior is forced to the expanded state
 * there, so show() only displays the dialog. Callers fill the texts with bindTexts and attach
 * handlers with setButtonListeners, in either order and before or after show(). Neither button
 * closes the sheet by itself; the handlers must call dismiss().
 */
package app.ui.sheet

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import analytics.FontUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.material.R as materialR

/**
 * ctx and root are overrides; root is the same constraint layout that becomes the dialog content.
 */
class ConfirmSheetView(override val ctx: Context) : ConfirmSheet {
    /**
     * Uses the app's bottom sheet theme and is given its content once, in init.
     */
    private val dialog = BottomSheetDialog(ctx, R.style.AppBottomSheetDialogTheme)

    /**
     * Property initializers run in declaration order before the init block, so titleView and
     * descriptionView already exist when the layout adds them. The title is 14sp regular and the
     * description 12sp bold, both in colorIconGrey.
     */
    private val titleView = (oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
    } as TextView).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = FontUtils.regular(ctx)
        setTextColor(jq.a_2.a(context, R.color.colorIconGrey))
    }
    private val descriptionView = (oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
    } as TextView).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        typeface = FontUtils.bold(ctx)
        setTextColor(jq.a_2.a(context, R.color.colorIconGrey))
    }
    /**
     * Declared without initializers and assigned exactly once in init, before layoutUi, which adds
     * them as children.
     */
    private val acceptButton : MaterialButton
    private val cancelButton : MaterialButton
    private val layoutUi: ConstraintLayout
    private var behavior: BottomSheetBehavior<*>
    override val root: View

    init {
        // The same bigSize_44 dimension sets both the corner radius and the button height.
        val acceptCornerRadius = ctx.resources.getDimension(R.dimen.bigSize_44).toInt()
        val buttonStyle = materialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
        // Top and bottom insets are set to 0, which removes MaterialButton's default vertical
        // inset around the background. The tint list maps the enabled state to gray_50 and the
        // disabled state to colorSecondaryColor.
        acceptButton = MaterialButton(oq.b_2.b(sq.b_2.a(qq.b_2(ctx).a()), 0), null, buttonStyle).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(jq.a_2.a(context, R.color.color_on_primary))
            typeface = ResourcesCompat.getFont(context, R.font.font_main_regular)
            textSize = 14f
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.color_primary_variant)
            cornerRadius = acceptCornerRadius
            setHeight(context.resources.getDimension(R.dimen.bigSize_44).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.gray_50),
                    ContextCompat.getColor(context, R.color.colorSecondaryColor)
                )
            )
        }
        val cancelCornerRadius = ctx.resources.getDimension(R.dimen.bigSize_44).toInt()
        // Styled the same way as the accept button except for its text colour, colorPrimaryDark.
        cancelButton = MaterialButton(oq.b_2.b(sq.b_2.a(qq.b_2(ctx).a()), 0), null, buttonStyle).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(jq.a_2.a(context, R.color.colorPrimaryDark))
            typeface = ResourcesCompat.getFont(context, R.font.font_main_regular)
            textSize = 14f
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.color_primary_variant)
            cornerRadius = cancelCornerRadius
            setHeight(context.resources.getDimension(R.dimen.bigSize_44).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.gray_50),
                    ContextCompat.getColor(context, R.color.colorSecondaryColor)
                )
            )
        }
        layoutUi = ConstraintLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            // With RTL direction, start constraints attach to the right edge. The title and
            // description therefore align from the right, cancel sits at the start (right) and
            // accept sits to its left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            addView(
                titleView,
                nq.a_2.a(
                    this,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = `in`.n_2.c(this@ConfirmSheetView, 20)
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = `in`.n_2.c(this@ConfirmSheetView, 24)
                    // validate() runs after all constraint fields are set, so ConstraintLayout
                    // resolves its anchors from their final values.
                    validate()
                }
            )

            // The MATCH_CONSTRAINT width stretches the description between the parent's start and
            // end minus its margins, so long text wraps instead of overflowing.
            addView(
                descriptionView,
                nq.a_2.a(
                    this,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Gone margins are carried over unchanged
                    val keptGoneTopMargin = goneTopMargin
                    topToBottom = lq.b_2.c(titleView)
                    topMargin = `in`.n_2.c(this@ConfirmSheetView, 16)
                    goneTopMargin = keptGoneTopMargin
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = `in`.n_2.c(this@ConfirmSheetView, 24)
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = `in`.n_2.c(this@ConfirmSheetView, 24)
                    validate()
                }
            )

            // Cancel is constrained between the description above and the parent bottom, and it
            // serves as the vertical and horizontal anchor for the accept button.
            addView(
                cancelButton,
                nq.a_2.a(
                    this,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val keptGoneTopMargin = goneTopMargin
                    topToBottom = lq.b_2.c(descriptionView)
                    topMargin = `in`.n_2.c(this@ConfirmSheetView, 16)
                    goneTopMargin = keptGoneTopMargin
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = `in`.n_2.c(this@ConfirmSheetView, 44)
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = `in`.n_2.c(this@ConfirmSheetView, 16)
                    validate()
                }
            )

            addView(
                acceptButton,
                nq.a_2.a(
                    this,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val keptTopMargin = topMargin
                    val keptGoneTopMargin = goneTopMargin
                    // Top and bottom are first aligned with cancel so both buttons share a row,
                    // and the start attaches to cancel's end.
                    topToTop = lq.b_2.c(cancelButton)
                    topMargin = keptTopMargin
                    goneTopMargin = keptGoneTopMargin
                    val keptBottomMargin = bottomMargin
                    val keptGoneBottomMargin = goneBottomMargin
                    bottomToBottom = lq.b_2.c(cancelButton)
                    bottomMargin = keptBottomMargin
                    goneBottomMargin = keptGoneBottomMargin
                    val keptGoneStartMargin = goneStartMargin
                    startToEnd = lq.b_2.c(cancelButton)
                    marginStart = `in`.n_2.c(this@ConfirmSheetView, 16)
                    goneStartMargin = keptGoneStartMargin
                    // This reassigns bottomToBottom and bottomMargin, so the final bottom anchor
                    // is the parent and not the cancel button; only the last value of a field
                    // counts when validate() runs.
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = `in`.n_2.c(this@ConfirmSheetView, 16)
                    validate()
                }
            )
        }
        // setContentView places layoutUi inside the dialog's sheet container. Only after this does
        // layoutUi have the parent that BottomSheetBehavior.from reads.
        dialog.setContentView(layoutUi)
        behavior = BottomSheetBehavior.from(layoutUi.parent as View).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        root = layoutUi
    }

    override fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Only updates the four views, so calling it after show() changes the visible sheet directly.
     */
    override fun bindTexts(
        title: String,
        description: String,
        titleBtnAccept: String,
        titleBtnCancel: String
    ) {
        this.titleView.text = title
        this.descriptionView.text = description
        this.acceptButton.text = titleBtnAccept
        this.cancelButton.text = titleBtnCancel
    }

    override fun show() {
        dialog.show()
    }

    /**
     * Each call replaces the previous handlers on both buttons; the handlers run without closing
     * the dialog.
     */
    override fun setButtonListeners(
        onBtnAcceptListener: () -> Unit,
        onBtnCancelListener: () -> Unit
    ) {
        this.acceptButton.setOnClickListener {
            onBtnAcceptListener()
        }
        this.cancelButton.setOnClickListener {
            onBtnCancelListener()
        }
    }
}
