/*
 * Lays out one label/value line: the title, with its compound drawable, is pinned to the start
 * edge, the value is pinned to the end edge, and both are aligned to the top. Layout direction is
 * forced to RTL, so start is the right side whatever the device locale. Callers style tvTitle
 * directly, fill both texts through setData and control visibility themselves.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import layoutparams.createLayoutParams
import viewdsl.baseViewFactory
import viewdsl.styleId
import viewids.obtainId

class DataRow(context: Context) : ConstraintLayout(context) {

    val tvTitle = context.baseViewFactory()
        .create(TextView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
            // This is the 8dp gap between the title's compound drawable and its text; CacheBack
            // supplies that start drawable.
            compoundDrawablePadding = (8 * context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
        }
    val tvTitleValue = context.baseViewFactory()
        .create(TextView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = (3 * context.resources.displayMetrics.density).toInt()
        }

    init {

        // Forcing RTL makes start/end margins and constraints resolve to right/left, which puts
        // the title on the right and the value on the left.
        layoutDirection = LAYOUT_DIRECTION_RTL
        addView(
            tvTitle,
            createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = (24 * context.resources.displayMetrics.density).toInt()
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    // validate() resolves the constraint fields set above inside the params before
                    // the view is added.
                    validate()
                }
        )
        addView(
            tvTitleValue,
            createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    marginEnd = (24 * context.resources.displayMetrics.density).toInt()
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    // the title is created without an id, so one is assigned for the constraint
                    startToEnd = tvTitle.obtainId()
                    marginStart = (24 * context.resources.displayMetrics.density).toInt()
                    // The value's start is tied to the title's end and its end to the parent's
                    // end. A bias of 1.0 pushes it fully to the end edge, so any spare width sits
                    // between the two texts, with at least a 24dp gap after the title.
                    horizontalBias = 1.0f
                    validate()
                }
        )
    }

    /**
     * Only the texts are replaced; visibility is left to the caller.
     */
    fun setData(title: String, value: String) {

        tvTitle.text = title
        tvTitleValue.text = value

    }

}
