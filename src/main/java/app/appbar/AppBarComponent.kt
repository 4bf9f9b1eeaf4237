package app.appbar

import android.content.Context
import android.view.View

/** A piece of UI built in code that hands out its context and root view through getters. */
abstract class AppBarComponent {
    abstract fun getCtx(): Context
    abstract fun getRoot(): View
}
