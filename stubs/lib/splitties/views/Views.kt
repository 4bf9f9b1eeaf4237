// Stand-in for the splitties views library (not served here): the View and TextView helpers the app
// calls.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.inflate as dslInflate

/** This view's id, after giving it a generated one if it had none. */
val View.existingOrNewId: Int
    get() {
        if (id == View.NO_ID) id = View.generateViewId()
        return id
    }

fun generateViewId(): Int = View.generateViewId()

inline fun View.onClick(crossinline handler: (View) -> Unit) = setOnClickListener { handler(it) }

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Write-only: sets the text from a string resource. */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource has no getter")
    set(value) = setText(value)

fun TextView.centerText() {
    gravity = Gravity.CENTER
}

var View.padding: Int
    get() = paddingTop
    set(value) = setPaddingRelative(value, value, value, value)

var View.horizontalPadding: Int
    get() = paddingStart
    set(value) = setPaddingRelative(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    get() = paddingTop
    set(value) = setPaddingRelative(paddingStart, value, paddingEnd, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPaddingRelative(paddingStart, value, paddingEnd, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, value)

inline fun <V : View> Context.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V = dslInflate(layoutResId, initView)
inline fun <V : View> View.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V = context.dslInflate(layoutResId, initView)
inline fun <V : View> Ui.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V = ctx.dslInflate(layoutResId, initView)
