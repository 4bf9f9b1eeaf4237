/*
 * Passes the web page's URL through a Bundle under the key url; fromBundle throws when it is
 * absent.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the in-app web page: its [url]. */
data class WebViewArgs(val url: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("url", url) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewArgs =
            WebViewArgs(requireNotNull(bundle.getString("url")) { "Argument \"url\" is missing" })
    }
}
