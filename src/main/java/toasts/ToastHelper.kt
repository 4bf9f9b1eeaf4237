/*
 * Builds a toast from a string resource without showing it; the caller must call show.
 */
package toasts

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastHelper {
    fun makeText(context: Context, @StringRes textRes: Int, duration: Int): Toast =
        Toast.makeText(context, textRes, duration)
}
