/*
 * Creates a PlateNumberForm, passing the starting section flag and both keyboard callbacks through
 * unchanged, and returns it as a CarFormScreen.
 */
package app.shop.ui

import android.content.Context
import android.widget.EditText

fun Context.createPlateForm(
    isCarSection: Boolean,
    hideKeyboardListener: (() -> Unit)?,
    showKeyboardListener: ((EditText) -> Unit)?
): CarFormScreen {
    return PlateNumberForm(this, isCarSection, hideKeyboardListener, showKeyboardListener)
}
