/*
 * Wraps the shared comment-actions content in a BottomSheetDialog. Its edit and delete clicks are
 * forwarded to the caller together with this wrapper, so a handler can call dismiss.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.comments.ui.CommentActionsView as CommentActionsContent

/** A bottom sheet with a comment's edit and delete actions; each action gets this sheet. */
class CommentActionsView(
    context: Context,
    onEditClick: (CommentActionsView) -> Unit,
    onDeleteClick: (CommentActionsView) -> Unit,
) {
    private val sheet = BottomSheetDialog(context)

    init {
        // The content is built once in init, so show can be called again on the same sheet.
        val content = CommentActionsContent(
            context,
            onEditClick = { onEditClick(this@CommentActionsView) },
            onDeleteClick = { onDeleteClick(this@CommentActionsView) },
        )
        sheet.setContentView(content.getRoot())
    }

    fun show() = sheet.show()

    fun dismiss() = sheet.dismiss()
}
