/*
 * Makes a bottom sheet dialog on a themed context. show fills it with one tappable row per
 * operator, in a fixed order. A listener set beforehand receives the tapped operator after the
 * dialog is dismissed.
 */
package app.ui.sheet

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils
import app.inquiry.MobileOperator
import com.google.android.material.bottomsheet.BottomSheetDialog
import themes.ThemeBuilder

/** A bottom sheet listing the mobile operators; choosing one reports it and closes the sheet. */
class OperatorSheet(context: Context) {

    interface OnOperatorSelectedListener {
        fun onOperatorSelected(operator: MobileOperator)
    }

    private val themed = ThemeBuilder(context).build()
    private val dialog = BottomSheetDialog(themed)
    private var listener: OnOperatorSelectedListener? = null

    /**
     * Returns the sheet, so the call can be chained with show.
     */
    fun setOnOperatorSelectedListener(listener: OnOperatorSelectedListener) = apply { this.listener = listener }

    fun show() {
        val density = themed.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val list = LinearLayout(themed).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        // Four operators in fixed order, each shown with its Persian name and its icon on the
        // start side.
        listOf(MobileOperator.MCI, MobileOperator.IRANCELL, MobileOperator.RIGHTEL, MobileOperator.SHATEL).forEach { operator ->
            list.addView(TextView(themed).apply {
                text = operator.persianName
                typeface = FontUtils.medium(themed)
                textSize = 15f
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = pad
                setCompoundDrawablesRelativeWithIntrinsicBounds(operator.iconRes, 0, 0, 0)
                // Half the 16 dp padding above and below each row: 8 dp, or 16 px at density 2.0.
                setPadding(0, pad / 2, 0, pad / 2)
                setOnClickListener {
                    // The dialog is dismissed before the listener runs. With no listener set, a
                    // tap only closes the sheet.
                    dialog.dismiss()
                    listener?.onOperatorSelected(operator)
                }
            })
        }
        // Each call to show builds a new list and replaces the dialog's content.
        dialog.setContentView(list)
        dialog.show()
    }
}
