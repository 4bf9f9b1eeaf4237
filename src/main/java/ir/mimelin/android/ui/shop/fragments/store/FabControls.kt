package ir.mimelin.android.ui.shop.fragments.store

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

// The view-cart button's call in the short form the store screen uses (the name the shrunk
// library gave it; shopprofile/ reads extend and shrink as F and y).

/** Shows the button. */
internal fun ExtendedFloatingActionButton.E() = show()
