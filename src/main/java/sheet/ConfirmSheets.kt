package sheet

import android.content.Context
import app.ui.sheet.ConfirmSheet
import app.ui.sheet.createConfirmSheet as newConfirmSheet

/** The confirmation bottom sheet (see [app.ui.sheet.createConfirmSheet]). */
@JvmName("confirmSheetFor")
fun createConfirmSheet(context: Context): ConfirmSheet = context.newConfirmSheet()

/** The confirmation bottom sheet for this context. */
fun Context.createConfirmSheet(): ConfirmSheet = newConfirmSheet()
