package dialog

import android.content.Context
import app.appbar.DialogAttachView
import app.appbar.createConfirmDeleteDialog as confirmDeleteDialog

/** Asks to confirm deleting [fieldTitle] (under [title]); [onConfirm] runs on yes. */
fun createConfirmDeleteDialog(context: Context, title: String, fieldTitle: String, onConfirm: () -> Unit): DialogAttachView =
    context.confirmDeleteDialog(title, fieldTitle, onConfirm)
