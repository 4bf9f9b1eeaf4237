/*
 * Factory functions that create a new ConfirmSheetView for a context on each call and return it as
 * a ConfirmSheet.
 */
package app.ui.sheet

import android.content.Context

fun Context.createConfirmSheet(): ConfirmSheet {
    return ConfirmSheetView(this)
}

/** The confirm sheet for [context]. */
@JvmName("confirmSheetFor")
fun createConfirmSheet(context: Context): ConfirmSheet = context.createConfirmSheet()
