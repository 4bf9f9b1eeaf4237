package app.inquiry

import android.view.View
import androidx.annotation.StringRes
import ir.mimelin.android.Base

/** App-wide display settings read by the views. */
object ConfigFlags {
    val instance: ConfigFlags get() = this

    /** True when the app is laid out right to left (its Persian texts), which centres glyphs lower. */
    fun isEnabled(): Boolean = Base.appContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun getString(@StringRes stringRes: Int): String = Base.appContext.getString(stringRes)
}
