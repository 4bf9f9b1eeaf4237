// Stand-in for the splitties appctx library (not served here): the application context anywhere.
package splitties.init

import android.annotation.SuppressLint
import android.content.Context

/** The running application, as the framework's ActivityThread knows it. */
val appCtx: Context
    @SuppressLint("PrivateApi")
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
