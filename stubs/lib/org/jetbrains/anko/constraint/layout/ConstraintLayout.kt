// Stand-in for Anko's ConstraintLayout DSL (not served here): the members the app calls.
@file:Suppress("unused", "ClassName")

package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.ankoView

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx)

inline fun Context.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = _ConstraintLayout(this).apply(init)
inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView(::_ConstraintLayout, init)
