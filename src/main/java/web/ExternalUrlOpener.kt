package web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link in an app outside this one (a browser). */
object ExternalUrlOpener {

    private const val CHROME = "com.android.chrome"

    /**
     * Starts a view intent for [url]; when no app takes it and [allowChromeFallback] is set,
     * tries Chrome directly. Returns whether an app was started.
     */
    @JvmStatic
    fun open(context: Context, url: String, allowChromeFallback: Boolean = false): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            allowChromeFallback && try {
                context.startActivity(intent.setPackage(CHROME))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}
