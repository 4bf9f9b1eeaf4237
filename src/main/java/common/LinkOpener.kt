package common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ir.mimelin.android.R

object LinkOpener {
    /** Opens [url] in the browser; a device without one gets a short message instead. */
    fun open(url: String, activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.app_err_unknown, Toast.LENGTH_SHORT).show()
        }
    }
}
