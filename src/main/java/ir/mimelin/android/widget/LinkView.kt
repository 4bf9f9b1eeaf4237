package ir.mimelin.android.widget

import android.content.Context
import android.widget.LinearLayout
import ir.mimelin.android.R

/** A channel post's link field; [link] is the text entered. */
class LinkView(context: Context) : LinearLayout(context) {
    val etLink = CustomEditText(context).apply {
        setTitle(context.getString(R.string.post_link))
    }

    val link: String get() = etLink.text

    init {
        orientation = VERTICAL
        addView(etLink, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
