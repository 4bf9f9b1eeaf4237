/*
 * Builds a ConfirmDeleteDialog from any Context, typed as DialogAttachView with onConfirmDelete.
 */
package app.appbar

import android.content.Context

fun Context.createConfirmDeleteDialog(
    title: String,
    fieldTitle: String,
    onConfirmDelete: () -> Unit
): DialogAttachView {
    return ConfirmDeleteDialog(
        this, title, fieldTitle, onConfirmDelete
    )
}
