/*
 * Builds a bottom sheet dialog with a title, a list of title/value rows, a tappable frame holding
 * a checkbox, and a submit button. Callers chain addRow, setTitle and setOnButtonClickListener,
 * then call show(). show() renders the rows into the inflated layout, applies the button state and
 * expands the sheet. The root view is inflated once in the constructor and is not cleared on
 * dismissal, so the click callback can still read the checkbox through isChecked().
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.color
import analytics.drawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import gp.applyBackground
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.widget.VerticalLinearLayout

class CheckableBottomSheet(private val context: Context) {
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Inflated once in initView; every findViewById lookup in this class goes through it.
     */
    private var rootView: View? = null
    private var buttonClickListener: OnButtonClickListener? = null

    /**
     * Filled by addRow in call order and turned into views only when show() runs.
     */
    private var rows = arrayListOf<BottomSheetRowDataModel>()
    private var title: String? = ""
    private var buttonVisible = true
    private var buttonEnabled = true

    init {
        initView()
    }

    /**
     * Callback for the submit button; it receives this sheet so the handler can call isChecked()
     * on it.
     */
    interface OnButtonClickListener {
        fun onClick(bottomSheet: CheckableBottomSheet)
    }

    fun addRow(model: BottomSheetRowDataModel): CheckableBottomSheet {
        this.rows.add(model)
        return this
    }

    fun setTitle(title: String?): CheckableBottomSheet {
        this.title = title
        return this
    }

    fun setOnButtonClickListener(onButtonClick: OnButtonClickListener): CheckableBottomSheet {
        this.buttonClickListener = onButtonClick
        return this
    }

    /**
     * Reads the live checkbox state; returns false when the root view or the checkbox cannot be
     * found.
     */
    fun isChecked(): Boolean = rootView?.findViewById<CheckBox>(R.id.cb_checkBox)?.isChecked ?: false

    /**
     * The frame is the tap target that toggles the checkbox in bindListeners; showFrame returns
     * this for chaining, while hideFrame returns nothing.
     */
    fun showFrame(): CheckableBottomSheet {
        rootView?.findViewById<FrameLayout>(R.id.visibleFrame)?.visibility = View.VISIBLE
        return this
    }

    fun hideFrame() {
        rootView?.findViewById<FrameLayout>(R.id.visibleFrame)?.visibility = View.GONE
    }

    /**
     * Writes the title, then appends divider, row, divider, row and so on; for 3 rows that gives 4
     * dividers, one leading and one after each row.
     */
    private fun addRows() {
        rootView?.findViewById<TextView>(R.id.txtTitle)?.text = title
        rows.forEachIndexed { index, model ->
            // Leading divider above the first row
            if (index == 0) addDivider()
            val itemView = View.inflate(context, R.layout.item_row_text_box, null)
            itemView.findViewById<TextView>(R.id.txtTitle).text = model.getTitle()
            // useFormattedValue picks which of the model's two value strings is displayed.
            itemView.findViewById<TextView>(R.id.txtValue).text =
                if (model.useFormattedValue()) model.getFormattedValue() else model.getValue()
            itemView.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.row_item_height)
                )
            // The line colour alternates by index: rows 0 and 2 get gray_100, row 1 gets gray_50.
            itemView.findViewById<View>(R.id.line).setBackgroundColor(
                color(
                    context, if ((index % 2) == 0) R.color.gray_100
                    else R.color.gray_50
                )
            )
            // The icon view is made visible only when the model supplies a resource; otherwise it
            // keeps whatever visibility the row layout gives it.
            model.getIconRes()?.let {
                itemView.findViewById<View>(R.id.imgIcon).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgIcon).setImageDrawable(
                    drawable(
                        context,
                        it
                    )
                )
            }
            rootView?.findViewById<VerticalLinearLayout>(R.id.rows)?.addView(itemView)
            addDivider()
        }
    }

    private fun addDivider() {
        rootView?.findViewById<VerticalLinearLayout>(R.id.rows)?.addView(createDivider())
    }

    /**
     * The divider height comes from R.dimen.small_12; the qualified context is the sheet's
     * constructor context, not the ImageView's own.
     */
    private fun createDivider(): ImageView = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            this@CheckableBottomSheet.context.resources.getDimensionPixelSize(R.dimen.small_12)
        )
        setBackgroundColor(
            color(
                this@CheckableBottomSheet.context,
                R.color.gray_200
            )
        )
    }

    /**
     * Runs from init, so the root view and the dialog exist before any builder call; the dialog
     * gets its content only in show().
     */
    private fun initView() {
        rootView = View.inflate(context, R.layout.check_list_bottom_row, null)
        rootView?.applyBackground(color(context, R.color.color_surface))
        dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        bindListeners()
    }

    private fun bindListeners() {
        // The sheet is dismissed before the callback runs; the callback can still query
        // isChecked() because rootView is kept.
        rootView?.findViewById<View>(R.id.btn_submit)?.setOnClickListener {
            dismissDialog()
            buttonClickListener?.onClick(this@CheckableBottomSheet)
        }
        // Tapping anywhere in the frame flips the checkbox, so the whole frame acts as its label.
        rootView?.findViewById<FrameLayout>(R.id.visibleFrame)?.setOnClickListener {
            rootView?.findViewById<CheckBox>(R.id.cb_checkBox)?.isChecked =
                !(rootView?.findViewById<CheckBox>(R.id.cb_checkBox)?.isChecked ?: false)
        }
    }

    fun show() {
        addRows()
        // When buttonVisible is false, the submit button is set to GONE and takes no space.
        if (!buttonVisible) rootView?.findViewById<View>(R.id.btn_submit)?.visibility =
            View.GONE
        // When buttonEnabled is false, the button text becomes the checkout text and the checkbox
        // prompt joined by one space, and the next line disables the button.
        if (!buttonEnabled) rootView?.findViewById<Button>(R.id.btn_submit)?.text = String.format(
            "%s %s",
            context.getString(R.string.payment_checkout_button_text),
            context.getString(R.string.payment_verification_info_select_checkbox)
        )
        rootView?.findViewById<View>(R.id.btn_submit)?.isEnabled = buttonEnabled
        // setContentView must come first: it places rootView inside the dialog's sheet container,
        // and that parent is what BottomSheetBehavior.from looks up. Before this call rootView has
        // no parent.
        dialog?.setContentView(rootView!!)
        behavior = BottomSheetBehavior.from(rootView?.parent as View)?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog?.show()
    }

    /**
     * Dismisses the dialog and drops the reference to it.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object
}
