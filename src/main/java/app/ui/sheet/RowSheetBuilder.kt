/*
 * Builds a bottom sheet that lists titled rows with subtitles, separated by dividers, above one
 * action button. Construction inflates the layout, tints its background, creates the dialog and
 * wires the button. The chained setters collect the rows and the title, and these only become
 * views when show() calls renderRows(). show() then adjusts the action button from showCloseButton
 * and actionEnabled, attaches the content, expands the sheet and displays it. Tapping the button
 * dismisses the sheet before calling the listener.
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.colorOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.setBackgroundTint
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.widget.VerticalLinearLayout

class RowSheetBuilder(private val context: Context) {

    private var dialog: BottomSheetDialog? = null
    private var contentView: View? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var listener: ButtonClickListener? = null
    /**
     * Kept in insertion order; renderRows draws the rows in that same order.
     */
    private var rows: ArrayList<BottomSheetRowDataModel> = arrayListOf()
    private var title: String? = ""
    private var showCloseButton = true
    private var actionEnabled = true

    init {
        createDialog()
    }

    fun createDialog() {
        contentView = View.inflate(context, R.layout.bottom_sheet_list, null)

        contentView?.setBackgroundTint(context.colorOf(R.color.bottom_sheet_background))

        dialog = BottomSheetDialog(context, R.style.BaseBottomSheetDialog)
        bindButtonClick()
    }

    /**
     * The click lambda reads the listener field when tapped, so a listener set after construction
     * still receives the click.
     */
    fun bindButtonClick() {
        contentView?.findViewById<View?>(R.id.buttonRowSheetLinearLayout)?.setOnClickListener {
            dismiss()
            listener?.onClick()
        }
    }

    fun renderRows() {
        (contentView?.findViewById<TextView>(R.id.titleTextView))?.text = title
        // Each call appends to the existing container without clearing it. A divider goes before
        // the first row and after every row, so n rows yield n + 1 dividers and an empty list adds
        // none. For three rows the order is divider, row 0, divider, row 1, divider, row 2,
        // divider.
        rows.forEachIndexed { index, bottomSheetRowDataModel ->
            val row = bottomSheetRowDataModel
            if (index == 0) {
                addDivider()
            }
            // Each row gets its own inflated menu_row view. Its subtitle falls back to
            // fallbackSubtitle when hasSubtitle() reports none.
            val wrapper = View.inflate(context, R.layout.menu_row, null)
            (wrapper.findViewById<View?>(R.id.titleTextView) as TextView).text =
                row.title
            (wrapper.findViewById<View?>(R.id.subtitleTextView) as TextView).text =
                (if (row.hasSubtitle()) row.subtitle else row.fallbackSubtitle)

            // Each row fills the sheet's width.
            wrapper.layoutParams =
                LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_row_height))

            // Rows alternate between two background colors
            val backgroundView: View = wrapper.findViewById(R.id.backgroundView)
            // Even indexes get grey_eight and odd ones greyEight_3, so rows 0 and 2 share a color
            // and row 1 differs.
            val backgroundColor = if (index % 2 == 0) R.color.grey_eight else R.color.greyEight_3
            backgroundView.setBackgroundColor(context.colorOf(backgroundColor))

            contentView?.findViewById<VerticalLinearLayout?>(R.id.rowsVerticalLinearLayout)?.addView(wrapper)
            addDivider()
        }
    }

    fun addDivider() {
        contentView?.findViewById<VerticalLinearLayout?>(R.id.rowsVerticalLinearLayout)?.addView(
            createDivider()
        )
    }

    /**
     * A full-width ImageView whose height comes from the divider_height dimension and whose look
     * comes only from its background color.
     */
    fun createDivider(): ImageView {
        val view = ImageView(context)
        view.layoutParams = LinearLayout.LayoutParams(
            MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.divider_height)
        )
        view.setBackgroundColor(context.colorOf(R.color.divider_color))
        return view
    }

    fun addRow(model: BottomSheetRowDataModel): RowSheetBuilder {
        rows.add(model)
        return this
    }

    fun setTitle(title: String?): RowSheetBuilder {
        this.title = title
        return this
    }

    fun setButtonClickListener(onButtonClick: ButtonClickListener): RowSheetBuilder {
        this.listener = onButtonClick
        return this
    }

    fun show() {
        renderRows()
        if (!showCloseButton) {
            val closeButton = contentView?.findViewById<View?>(R.id.actionButton)
            closeButton?.visibility = View.GONE
        }
        // When the action is disabled, the button text becomes the two strings joined by one
        // space. The enabled flag set just below then turns the button off.
        if (!actionEnabled) {
            val enableButtons = contentView?.findViewById<Button?>(R.id.actionButton)
            enableButtons?.text = String.format("%s %s", context.getString(R.string.closed), context.getString(R.string.in_progress))
        }
        contentView?.findViewById<View?>(R.id.actionButton)?.isEnabled = actionEnabled
        dialog?.setContentView(contentView!!)
        // The parent only exists after setContentView has wrapped the view in the dialog's sheet
        // container, so this must follow it.
        behavior = BottomSheetBehavior.from((contentView?.parent as View))
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialog?.show()
    }

    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    interface ButtonClickListener {
        fun onClick()
    }

    companion object
}
