package viewdsl

import android.content.Context
import android.view.View
import splitties.views.dsl.core.newView
import splitties.views.dsl.core.wrapCtxIfNeeded as splittiesWrap

/**
 * Creates views by class for layouts written in code, as the view DSL does: the view's
 * `(Context)` constructor is called with the given (possibly themed) context.
 *
 * The app reaches this one factory under several names (`ViewFactory.of(ctx).create`,
 * `ViewFactory.get(ctx).create`, `viewFactory(ctx).createView`, `oq.b_2.a(ctx).a`, …); they all
 * come here. [wrapContext] gives a context with a theme overlay, or the same context for theme 0.
 */
object ViewFactory {

    fun <V : View> create(clazz: Class<V>, context: Context): V = newView(clazz, context)

    fun <V : View> createView(clazz: Class<V>, context: Context): V = create(clazz, context)

    fun <V : View> getView(clazz: Class<V>, context: Context): V = create(clazz, context)

    fun <V : View> a(clazz: Class<V>, context: Context): V = create(clazz, context)

    @JvmStatic fun of(context: Context): ViewFactory = this

    @JvmStatic fun get(context: Context): ViewFactory = this

    @JvmStatic fun from(context: Context): ViewFactory = this

    @JvmStatic fun forContext(context: Context): ViewFactory = this

    @JvmStatic fun wrapContext(context: Context, theme: Int): Context = context.splittiesWrap(theme)

    @JvmStatic fun wrap(context: Context, theme: Int): Context = wrapContext(context, theme)

    @JvmStatic fun viewFactory(context: Context): ViewFactory = this

    @JvmStatic fun getViewFactory(context: Context): ViewFactory = this

    @JvmStatic fun wrapCtxIfNeeded(context: Context, theme: Int): Context = wrapContext(context, theme)
}

val Context.viewFactory: ViewFactory get() = ViewFactory

fun Context.wrapCtxIfNeeded(theme: Int): Context = ViewFactory.wrapContext(this, theme)
