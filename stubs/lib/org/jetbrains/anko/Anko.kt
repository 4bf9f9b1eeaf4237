// Stand-in for the Anko library (not served here): the layout DSL pieces, view properties,
// dimensions and doAsync that the app calls. A view built on a ViewManager (a parent ViewGroup) is
// added to it after its init block; one built on a Context is only created.
@file:Suppress("unused", "NOTHING_TO_INLINE", "ClassName")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
inline fun View.dip(value: Int): Int = context.dip(value)
inline fun View.dip(value: Float): Int = context.dip(value)

/**
 * Reading any of these write-only properties throws UnsupportedOperationException here, whereas
 * Anko throws its own AnkoException.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("write-only property")

var View.backgroundColor: Int
    get() = noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundColorResource: Int
    get() = noGetter()
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var View.horizontalPadding: Int
    get() = noGetter()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    get() = noGetter()
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var TextView.textColor: Int
    get() = noGetter()
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(ContextCompat.getColor(context, value))

var TextView.textResource: Int
    get() = noGetter()
    set(value) = setText(value)

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

/**
 * Unlike Anko's doAsync, the task gets this object itself rather than a weak-reference async
 * context, and an exception the task throws stays inside the returned Future instead of being
 * printed.
 */
private val asyncExecutor = Executors.newCachedThreadPool()

/** Runs [task] on a background thread. */
fun <T> T.doAsync(task: T.() -> Unit): Future<*> = asyncExecutor.submit { task() }

/** Makes a view with [factory], runs [init] on it, then adds it to this parent. */
inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    // A ViewManager that is not a ViewGroup fails this cast. Anko also accepts its AnkoContext
    // here and takes a theme argument, which this stub lacks.
    val parent = this as ViewGroup
    return factory(parent.context).apply(init).also { parent.addView(it) }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: LinearLayout.LayoutParams.() -> Unit = {}): T =
        apply { layoutParams = LinearLayout.LayoutParams(width, height).apply(init) }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T =
        apply { layoutParams = FrameLayout.LayoutParams(width, height).apply(init) }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T =
        apply { layoutParams = FrameLayout.LayoutParams(width, height).apply(init) }
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T =
        apply { layoutParams = FrameLayout.LayoutParams(width, height).apply(init) }
}

@PublishedApi internal fun verticalLayoutOf(ctx: Context) = _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = verticalLayoutOf(this).apply(init)
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(::verticalLayoutOf, init)

inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = _FrameLayout(this).apply(init)
inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(::_FrameLayout, init)

inline fun Context.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = _ScrollView(this).apply(init)
inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = ankoView(::_ScrollView, init)

inline fun Context.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView = _HorizontalScrollView(this).apply(init)
inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView = ankoView(::_HorizontalScrollView, init)

inline fun Context.webView(init: WebView.() -> Unit = {}): WebView = WebView(this).apply(init)
inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView = ankoView(::WebView, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, init)
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, init)
inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, init)
inline fun ViewManager.space(init: Space.() -> Unit = {}): Space = ankoView(::Space, init)
