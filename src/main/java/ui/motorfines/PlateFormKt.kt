/*
 * Builds a PlateForm for the receiving context and returns it as a PlateFormView; both keyboard
 * callbacks default to null.
 */
package ui.motorfines

import android.content.Context
import android.widget.EditText

fun Context.createPlateForm(
        hideKeyboardListener: (() -> Unit)? = null,
        showKeyboardListener: ((EditText) -> Unit?)? = null): PlateFormView {
    return PlateForm(ctx = this, hideKeyboardListener = hideKeyboardListener, showKeyboardListener = showKeyboardListener)
}
