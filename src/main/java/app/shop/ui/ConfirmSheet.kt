/*
 * Builds a right-to-left confirmation bottom sheet with a title, a description and two rounded
 * buttons, and hosts it in a BottomSheetDialog. The views are created first, the dialog then wraps
 * root, and the sheet behavior is taken from the container the dialog puts root in, so these
 * properties must keep this declaration order. Callers set texts and handlers, then call show and
 * later dismiss.
 */
package app.shop.ui

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.appbar.dpToPx
import app.appbar.materialButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.onClick
import splitties.views.textColor

class ConfirmSheet(override val ctx: Context) : Ui {

    private val titleView = textView {
        textSize = 14f
        typeface = FontUtils.titleTypeface(ctx)
        textColor = color(R.color.text_primary)
    }

    private val descriptionView = textView {
        textSize = 12f
        typeface = FontUtils.mediumTypeface(ctx)
        textColor = color(R.color.text_secondary)
    }

    private val acceptButton = materialButton(
        textRes = R.string.finance_confirm_accept,
        textColorRes = R.color.colorAccent,
        textSize = 12f,
        cornerRadius = dpToPx(24),
        backgroundColorRes = R.color.colorSurface,
        rippleColorRes = R.color.button_ripple
    )

    private val rejectButton = materialButton(
        textRes = R.string.finance_confirm_accept,
        textColorRes = R.color.text_secondary,
        textSize = 12f,
        cornerRadius = dpToPx(24),
        backgroundColorRes = R.color.colorSurface,
        rippleColorRes = R.color.button_ripple
    )

    /**
     * Children stack vertically; with right-to-left direction the START margins fall on the right
     * edge.
     */
    override val root: View = verticalLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(titleView, lParams(wrapContent, wrapContent) {
            gravity = Gravity.TOP or Gravity.START
            topMargin = dip(18)
            marginStart = dip(16)
        })
        add(descriptionView, lParams(matchParent, wrapContent) {
            topMargin = dip(16)
            marginStart = dip(16)
        })
        // The row inherits the right-to-left direction, so accept appears rightmost with a 24dp
        // gap before reject.
        add(horizontalLayout {
            add(acceptButton, lParams(wrapContent, wrapContent) {
                marginEnd = dip(24)
            })
            add(rejectButton, lParams(wrapContent, wrapContent))
        }, lParams(matchParent, wrapContent) {
            topMargin = dip(32)
            marginStart = dip(24)
        })
    }

    private var dialog =
        BottomSheetDialog(ctx, R.style.BottomSheetStyle).apply {
            // The 20dp bottom margin leaves a gap between the content and the lower edge of the
            // sheet.
            root.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 0, 0, root.dip(20))
            }
            setContentView(root)
        }

    /**
     * root.parent exists only after setContentView above has placed root inside the dialog's
     * bottom sheet frame; BottomSheetBehavior.from throws IllegalArgumentException if that parent
     * has no bottom sheet behavior.
     */
    private var behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(root.parent as View).apply {
        state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of 0 leaves no partly shown resting height, so the sheet is either fully
        // expanded or out of view.
        setPeekHeight(0, true)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

    /**
     * Each call replaces the earlier handlers, and the handlers run without closing the dialog, so
     * they must call dismiss themselves when needed.
     */
    fun setListeners(acceptListener: () -> Unit, rejectListener: () -> Unit) {
        acceptButton.onClick { acceptListener() }
        rejectButton.onClick { rejectListener() }
    }

    /**
     * Overwrites all four labels, including the button texts set from string resources at
     * construction.
     */
    fun setTexts(title: String, description: String, accept: String, reject: String) {
        titleView.text = title
        descriptionView.text = description
        acceptButton.text = accept
        rejectButton.text = reject
    }
}
