// Stand-in for the splitties views-dsl core library (not served here): the members the app calls.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views.dsl.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/** A piece of UI built in code: [root] is its top view, made with [ctx]. */
interface Ui {
    val ctx: Context
    val root: View
}

const val NO_THEME = 0
const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

/** This context, or one wrapped with [theme] when a theme is given. */
fun Context.wrapCtxIfNeeded(theme: Int): Context =
    if (theme == NO_THEME) this else ContextThemeWrapper(this, theme)

/**
 * With a theme of 0, this stub returns the same context unwrapped, because it routes through
 * wrapCtxIfNeeded. Splitties' withTheme always wraps the context in a ContextThemeWrapper.
 */
fun Context.withTheme(theme: Int): Context = wrapCtxIfNeeded(theme)

// Generic view creation: the factory gets the (possibly themed) context, then id and init apply.
inline fun <V : View> Context.view(createView: (Context) -> V, id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    createView(wrapCtxIfNeeded(theme)).also { it.id = id }.apply(initView)

inline fun <V : View> View.view(createView: (Context) -> V, id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    context.view(createView, id, theme, initView)

inline fun <V : View> Ui.view(createView: (Context) -> V, id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    ctx.view(createView, id, theme, initView)

/** Makes a [V] through its (Context) constructor. */
fun <V : View> newView(type: Class<V>, ctx: Context): V = type.getConstructor(Context::class.java).newInstance(ctx)

inline fun <reified V : View> Context.view(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    view({ newView(V::class.java, it) }, id, theme, initView)

inline fun <reified V : View> View.view(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    context.view(id, theme, initView)

inline fun <reified V : View> Ui.view(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: V.() -> Unit = {}): V =
    ctx.view(id, theme, initView)

// Typed builders, each for a Context, a View (its context) and a Ui (its ctx).
inline fun Context.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}): TextView =
    view(::AppCompatTextView, id, theme, initView)
inline fun View.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}) = context.textView(id, theme, initView)
inline fun Ui.textView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: TextView.() -> Unit = {}) = ctx.textView(id, theme, initView)

inline fun Context.imageView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ImageView.() -> Unit = {}): ImageView =
    view(::AppCompatImageView, id, theme, initView)
inline fun View.imageView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ImageView.() -> Unit = {}) = context.imageView(id, theme, initView)
inline fun Ui.imageView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ImageView.() -> Unit = {}) = ctx.imageView(id, theme, initView)

inline fun Context.checkBox(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: AppCompatCheckBox.() -> Unit = {}): AppCompatCheckBox =
    view(::AppCompatCheckBox, id, theme, initView)
inline fun View.checkBox(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: AppCompatCheckBox.() -> Unit = {}) = context.checkBox(id, theme, initView)
inline fun Ui.checkBox(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: AppCompatCheckBox.() -> Unit = {}) = ctx.checkBox(id, theme, initView)

inline fun Context.frameLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: FrameLayout.() -> Unit = {}): FrameLayout =
    view(::FrameLayout, id, theme, initView)
inline fun View.frameLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: FrameLayout.() -> Unit = {}) = context.frameLayout(id, theme, initView)
inline fun Ui.frameLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: FrameLayout.() -> Unit = {}) = ctx.frameLayout(id, theme, initView)

inline fun Context.linearLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}): LinearLayout =
    view(::LinearLayout, id, theme, initView)
inline fun View.linearLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = context.linearLayout(id, theme, initView)
inline fun Ui.linearLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = ctx.linearLayout(id, theme, initView)

/** A LinearLayout laid out top to bottom. */
inline fun Context.verticalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}): LinearLayout =
    linearLayout(id, theme) { orientation = LinearLayout.VERTICAL; initView() }
inline fun View.verticalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = context.verticalLayout(id, theme, initView)
inline fun Ui.verticalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = ctx.verticalLayout(id, theme, initView)

/** A LinearLayout laid out side by side. */
inline fun Context.horizontalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}): LinearLayout =
    linearLayout(id, theme) { orientation = LinearLayout.HORIZONTAL; initView() }
inline fun View.horizontalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = context.horizontalLayout(id, theme, initView)
inline fun Ui.horizontalLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: LinearLayout.() -> Unit = {}) = ctx.horizontalLayout(id, theme, initView)

inline fun Context.scrollView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ScrollView.() -> Unit = {}): ScrollView =
    view(::ScrollView, id, theme, initView)
inline fun View.scrollView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ScrollView.() -> Unit = {}) = context.scrollView(id, theme, initView)
inline fun Ui.scrollView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ScrollView.() -> Unit = {}) = ctx.scrollView(id, theme, initView)

/** Puts this view, full width and [height] tall, into a new ScrollView. */
inline fun View.wrapInScrollView(id: Int = View.NO_ID, height: Int = wrapContent, initView: ScrollView.() -> Unit = {}): ScrollView =
    context.scrollView(id) { addView(this@wrapInScrollView, FrameLayout.LayoutParams(matchParent, height)); initView() }

/** Inflates [layoutResId] without a parent. */
inline fun <V : View> Context.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V {
    @Suppress("UNCHECKED_CAST")
    return (LayoutInflater.from(this).inflate(layoutResId, null, false) as V).apply(initView)
}
inline fun <V : View> View.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V = context.inflate(layoutResId, initView)
inline fun <V : View> Ui.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V = ctx.inflate(layoutResId, initView)

/** Adds [view] with [lp] and returns it. */
fun <V : View> ViewGroup.add(view: V, lp: ViewGroup.LayoutParams): V = view.also { addView(it, lp) }

inline fun LinearLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    gravity: Int = -1,
    weight: Float = 0f,
    initParams: LinearLayout.LayoutParams.() -> Unit = {},
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height, weight).also { it.gravity = gravity }.apply(initParams)

inline fun FrameLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    gravity: Int = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY,
    initParams: FrameLayout.LayoutParams.() -> Unit = {},
): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height, gravity).apply(initParams)

/** Start and end margins at once; reads back the start margin. */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = marginStart
    set(value) { marginStart = value; marginEnd = value }

var ViewGroup.MarginLayoutParams.startMargin: Int
    get() = marginStart
    set(value) { marginStart = value }

var ViewGroup.MarginLayoutParams.endMargin: Int
    get() = marginEnd
    set(value) { marginEnd = value }
