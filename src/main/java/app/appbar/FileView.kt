package app.appbar

import analytics.FontUtils
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/**
 * The file row of a channel message: a file icon, the file's name and an optional second line
 * (its size or kind) in a clickable [container].
 */
class FileView(override val ctx: Context) : Ui {

    private val density = ctx.resources.displayMetrics.density

    private val nameView = TextView(ctx).apply {
        typeface = FontUtils.medium(ctx)
        textSize = 14f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }

    private val detailView = TextView(ctx).apply {
        typeface = FontUtils.regular(ctx)
        textSize = 12f
        visibility = View.GONE
    }

    /** Takes the row's clicks. */
    val container: LinearLayout = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (8 * density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundResource(R.drawable.white_round_corner)
        val icon = (32 * density).toInt()
        addView(ImageView(ctx).apply { setImageResource(R.drawable.ic_file_plus) }, LinearLayout.LayoutParams(icon, icon))
        addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(detailView)
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = pad })
    }

    override val root: View get() = container

    /** Shows [name], and [detail] under it when given. */
    fun setFile(name: String?, detail: String?) {
        nameView.text = name
        detailView.text = detail
        detailView.visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** The file row for this layout. */
fun Ui.createFileView(): FileView = FileView(ctx)
