package analytics

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ir.mimelin.android.R

/**
 * Shows this message in an error dialog over [activity], with one button that closes it. Nothing
 * is shown once the activity is finishing.
 */
fun String.toDialogError(activity: Activity) {
    if (activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage(this)
        .setPositiveButton(R.string.ok, null)
        .show()
}
