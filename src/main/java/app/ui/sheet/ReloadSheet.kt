package app.ui.sheet

import android.content.Context
import ir.mimelin.android.R

/**
 * Tells the user that the shown results are out of date and offers to load them again or to
 * leave. Built on the confirm sheet; [buildContent] shows it.
 */
class ReloadSheet(private val context: Context) {

    interface OnSheetActionListener {
        fun onCancel()
        fun onReload()
    }

    private var listener: OnSheetActionListener? = null

    fun setOnActionListener(listener: OnSheetActionListener): ReloadSheet = apply { this.listener = listener }

    /** Shows the sheet; either button closes it and reports to the listener. */
    fun buildContent() {
        val sheet = context.createConfirmSheet()
        sheet.bindTexts(
            context.getString(R.string.flight_results_expired_title),
            context.getString(R.string.flight_results_expired_description),
            context.getString(R.string.flight_reload_results),
            context.getString(R.string.flight_leave_results),
        )
        sheet.setButtonListeners(
            {
                sheet.dismiss()
                listener?.onReload()
            },
            {
                sheet.dismiss()
                listener?.onCancel()
            },
        )
        sheet.show()
    }
}
