package appbar

import android.content.Context
import androidx.annotation.StringRes
import app.appbar.DialogAttachView
import app.appbar.TransactionListView
import app.appbar.createConfirmDeleteDialog as confirmDeleteDialog

/** A screen's toolbar titled [titleRes]; its back button runs [onBackClick]. */
fun Context.createToolbar(@StringRes titleRes: Int, onBackClick: (() -> Unit)? = null): TransactionListView =
    createAppBar(this, titleRes, onBackClick)

/** Asks to confirm deleting [fieldTitle] (under [title]); [onConfirm] runs on yes. */
fun Context.createConfirmDeleteDialog(title: String, fieldTitle: String, onConfirm: () -> Unit): DialogAttachView =
    confirmDeleteDialog(title, fieldTitle, onConfirm)
