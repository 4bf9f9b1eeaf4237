package confirm

import android.content.Context
import app.ui.sheet.ConfirmSheet

/** A confirm sheet (title, description, accept and cancel buttons) for [context]. */
fun createConfirmSheet(context: Context): ConfirmSheet = app.ui.sheet.createConfirmSheet(context)
