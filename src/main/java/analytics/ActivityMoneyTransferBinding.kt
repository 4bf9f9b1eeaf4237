package analytics

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/** Builds dialogs around a ready-made content view. */
object ActivityMoneyTransferBinding {
    /** Shows a dialog holding [view] and returns it, so the caller can wire and dismiss it. */
    fun createDialog(context: Context, view: View): AlertDialog? = AlertDialog.Builder(context).setView(view).show()
}
