package app.appbar

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ir.mimelin.android.R

/** A dialog that can be shown over the current screen. */
interface DialogAttachView {
    fun show()
}

/**
 * Asks to confirm deleting [fieldTitle] (a [title] item): the delete button runs
 * [onConfirmDelete], cancel only closes the dialog.
 */
class ConfirmDeleteDialog(
    private val context: Context,
    private val title: String,
    private val fieldTitle: String,
    private val onConfirmDelete: () -> Unit,
) : DialogAttachView {

    override fun show() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(fieldTitle)
            .setPositiveButton(R.string.common_delete) { dialog, _ ->
                dialog.dismiss()
                onConfirmDelete()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
