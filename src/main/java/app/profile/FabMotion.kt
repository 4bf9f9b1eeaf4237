package app.profile

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** Shows the button's text again (extend). */
internal fun ExtendedFloatingActionButton.F() = extend()

/** Hides the button's text, leaving the icon (shrink). */
internal fun ExtendedFloatingActionButton.y() = shrink()
