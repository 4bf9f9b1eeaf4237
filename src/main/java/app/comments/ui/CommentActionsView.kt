/*
 * Builds a vertical, right-to-left panel with two full-width buttons, edit and delete, and exposes
 * it through the AppBarComponent getters. Each button's click runs the matching constructor lambda
 * with this view as its receiver, so a handler can reach getRoot or getCtx. The whole panel is
 * built in the root property initializer, so both buttons exist as soon as the object is
 * constructed.
 */
package app.comments.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import app.appbar.AppBarComponent
import app.appbar.dip
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat
import ir.mimelin.android.R
import jq.a_2
import oq.b_2

class CommentActionsView(
    private val ctx: Context,
    private val onEditClick: (CommentActionsView).() -> Unit,
    private val onDeleteClick: (CommentActionsView).() -> Unit,
) : AppBarComponent() {

    /**
     * getCtx() already returns a context here because ctx is a primary-constructor property, and
     * it is assigned before any property initializer in the body runs.
     */
    private val root: LinearLayout = LinearLayout(b_2.b(getCtx(), 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        // With RTL direction, ICON_GRAVITY_START and TEXT_ALIGNMENT_VIEW_START on both buttons put
        // the icon and text on the right side.
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        val padding = this@CommentActionsView.dip(16)
        setPadding(padding, padding, padding, padding)

        // 2130968597 is the default style attribute shared by both buttons
        val editButton = MaterialButton(b_2.b(getCtx(), 0), null, 2130968597).apply {
            id = View.NO_ID
            setTextColor(a_2.a(context, R.color.gray_900))
            text = getCtx().getString(R.string.text_edit)
            setIconResource(R.drawable.ic_edit_fill)
            iconGravity = MaterialButton.ICON_GRAVITY_START
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            rippleColor =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.materialRipple))
            iconTint =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_900))

            // Of the receivers in scope (the button, the LinearLayout and this class), only
            // CommentActionsView matches the lambda's receiver type, so the handler gets this view
            // and not the button.
            setOnClickListener { onEditClick() }
        }
        // Full width, height fitted to the content.
        addView(editButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val deleteButton = MaterialButton(b_2.b(getCtx(), 0), null, 2130968597).apply {
            id = View.NO_ID
            setTextColor(a_2.a(context, R.color.red_600))
            text = getCtx().getString(R.string.text_delete)
            iconTint =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_600))
            setIconResource(R.drawable.ic_trash)
            iconGravity = MaterialButton.ICON_GRAVITY_START
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            rippleColor =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.materialRipple))

            // This is the same receiver rule as for the edit button: onDeleteClick runs with this
            // CommentActionsView as its receiver.
            setOnClickListener { onDeleteClick() }
        }
        addView(deleteButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    /**
     * This is the constructor context, and the root initializer uses it for its string lookups.
     */
    override fun getCtx(): Context = ctx

    override fun getRoot(): LinearLayout {
        return root
    }

}
