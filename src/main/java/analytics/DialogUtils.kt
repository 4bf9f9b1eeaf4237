package analytics

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog

object DialogUtils {
    /**
     * Shows [view] in a bottom sheet dialog and returns the dialog, so the caller can dismiss it.
     * A view still attached to an earlier dialog is detached first.
     */
    fun showDialog(context: Context, view: View): Dialog {
        (view.parent as? ViewGroup)?.removeView(view)
        return BottomSheetDialog(context).apply {
            setContentView(view)
            show()
        }
    }
}
