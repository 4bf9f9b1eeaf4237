/*
 * Shows a transaction summary in a dialog with titled rows, a confirm button and a details button,
 * and forwards taps to a Callback. The constructor inflates the layout and wires both buttons.
 * Callers chain addRows, setListener and setTransaction, then call show, which builds the row
 * views and opens the dialog through DialogUtils. Confirm closes the dialog and hands the stored
 * transaction to onConfirm. Details leaves the dialog open and passes the root view and the
 * transaction's persianDescription to showDescription.
 */
package app.ui.sheet

import analytics.DialogUtils
import analytics.FontUtils
import analytics.ResourceUtils
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import java.util.ArrayList

class TransactionSheet(private val context: Context) {

    private var listener: TransactionSheet.Callback? = null
    private var dialog: Dialog? = null
    private var contentView: View? = null
    private var transaction: Transaction? = null
    private val rows = arrayListOf<BottomSheetRowDataModel>()

    init {
        inflateView()
    }

    fun inflateView() {
        contentView = View.inflate(context, R.layout.sheet_transaction, null)
        bindClicks()
    }

    fun bindClicks() {
        contentView?.findViewById<View>(R.id.confirm_transaction_btn)
                ?.setOnClickListener(::onConfirmClicked)
        contentView?.findViewById<View>(R.id.transaction_details_button)
                ?.setOnClickListener(::onDetailsClicked)
    }

    private fun onConfirmClicked(v: View) {
        dismissDialog()
        // The transaction is passed as is, so onConfirm receives null when setTransaction was
        // never called or was given null.
        transaction.let {
            listener?.onConfirm(it)
        }
    }

    private fun onDetailsClicked(v: View) {
        val target = contentView?.findViewById<View>(R.id.root_view)
        listener?.showDescription(target, transaction?.persianDescription, true)
    }

    fun inflateRows() {
        rows.forEachIndexed { index, row ->
            if ((!row.value.isNullOrEmpty() || row.isFormatted)) {
                // The leading divider is added only when the row at index 0 is shown, so skipping
                // that row leaves no top divider.
                if (index == 0) {
                    addDivider()
                }
                val rowView = View.inflate(context, R.layout.row_sheet_transaction, null)
                rowView.findViewById<TextView>(R.id.tvTitle).text = row.title
                rowView.findViewById<TextView>(R.id.row_description_txt).text = if (row.isFormatted) row.formattedValue else row.value
                rowView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelSize(R.dimen.view_sheet_item_height))
                // Stripes follow the index in rows, skipped rows included: if rows 0 and 2 are
                // shown and row 1 is skipped, both shown rows are white.
                rowView.findViewById<View>(R.id.content_view).setBackgroundColor(ResourceUtils.getColor(context,
                        if (index % 2 == 0) R.color.yp_white else R.color.yp_grey_color_000c1f_4
                ))
                // A null valueFont keeps the layout's typeface; otherwise it is converted to Int
                // and given to FontUtils.getTypeface.
                row.valueFont?.let {
                    val typeface = FontUtils.getTypeface(context, it.toInt())
                    rowView.findViewById<TextView>(R.id.row_description_txt).typeface = typeface
                }
                contentView?.findViewById<LinearLayout>(R.id.container_view)?.addView(rowView)
                // Every shown row is followed by a divider, so three shown rows that include row 0
                // produce four dividers.
                addDivider()
            }
        }
    }

    /**
     * Appends to the stored rows, so repeated calls accumulate.
     */
    fun addRows(model: ArrayList<BottomSheetRowDataModel>): TransactionSheet {
        rows.addAll(model)
        return this
    }

    fun setListener(onButtonClick: TransactionSheet.Callback): TransactionSheet {
        this.listener = onButtonClick
        return this
    }

    fun setTransaction(transaction: Transaction?): TransactionSheet {
        this.transaction = transaction
        return this
    }

    fun show() {
        inflateRows()
        // The constructor always sets contentView, so the non-null assertion holds here.
        dialog = DialogUtils.showDialog(context, contentView!!)
    }

    fun addDivider() {
        contentView?.findViewById<LinearLayout>(R.id.container_view)?.addView(createDivider())
    }

    /**
     * Returns a full-width strip whose height comes from view_sheet_divider_height.
     */
    fun createDivider(): ImageView {
        val divider = ImageView(context)
        divider.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.view_sheet_divider_height))
        divider.setBackgroundColor(ResourceUtils.getColor(context, R.color.yp_divider_storycard))
        return divider
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    interface Callback {
        /**
         * The details button always passes true for fromDialog.
         */
        fun showDescription(view: View?, persianDescription: String?, fromDialog: Boolean)
        fun onConfirm(transaction: Transaction?)
    }
}
