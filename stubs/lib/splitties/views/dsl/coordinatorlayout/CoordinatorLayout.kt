// Stand-in for the splitties views-dsl-coordinatorlayout library (not served here): the members the
// app calls.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views.dsl.coordinatorlayout

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import splitties.views.dsl.core.NO_THEME
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent

inline fun Context.coordinatorLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    view(::CoordinatorLayout, id, theme, initView)
inline fun View.coordinatorLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: CoordinatorLayout.() -> Unit = {}) = context.coordinatorLayout(id, theme, initView)
inline fun Ui.coordinatorLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: CoordinatorLayout.() -> Unit = {}) = ctx.coordinatorLayout(id, theme, initView)

/** Layout params for a child of a CoordinatorLayout, without a behavior unless [initParams] sets one. */
inline fun CoordinatorLayout.defaultLParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    gravity: Int = Gravity.NO_GRAVITY,
    initParams: CoordinatorLayout.LayoutParams.() -> Unit = {},
): CoordinatorLayout.LayoutParams = CoordinatorLayout.LayoutParams(width, height).also { it.gravity = gravity }.apply(initParams)
