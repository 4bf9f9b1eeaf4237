package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.widget.TextView
import splitties.views.dsl.core.Ui

/** A row of the user's saved information; a tap hands the row's text to [listener]. */
class MyInformationItemImp(override val ctx: Context, private val listener: (String) -> Unit) : Ui {
    override val root = TextView(ctx).apply {
        typeface = FontUtils.getTypeface(ctx)
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { listener(text.toString()) }
    }
}
