package app.appbar

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** A row holding one link text ([textView]), e.g. a message's url. */
class TextViewProvider(override val ctx: Context) : Ui {

    val textView: TextView = TextView(ctx).apply {
        typeface = FontUtils.regular(ctx)
        textSize = 14f
        maxLines = 2
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
        setTextColor(ctx.getColor(R.color.colorPrimary))
    }

    override val root: FrameLayout = FrameLayout(ctx).apply {
        val pad = (8 * ctx.resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        addView(textView, FrameLayout.LayoutParams(-1, -1))
    }
}

/** The link text row for this layout. */
fun Ui.textViewProvider(): TextViewProvider = TextViewProvider(ctx)

/** A hairline divider for this layout. */
fun Ui.createSpacer(): android.view.View = ButtonFactory.createSpacer(this)

/** The screen's app bar titled [title]. */
fun android.content.Context.createTransactionList(@androidx.annotation.StringRes title: Int): TransactionListView =
    AppBarFactory.create(this, title)
