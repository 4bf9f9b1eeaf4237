package extensions

import android.view.View
import androidx.annotation.StringRes

object ViewUtils {
    /** A string resource read through the view's context. */
    fun getString(view: View, @StringRes resId: Int): String = view.context.getString(resId)
}
