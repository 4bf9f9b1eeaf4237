/*
 * Contract for one comment row that takes all of its fields in one call. Both Factory functions,
 * the Context receiver form and the explicit one, return a new CommentItemUiImpl.
 */
package app.navigation.args

import android.content.Context
import views.BaseView

interface CommentItemUi : BaseView {

    fun setCommentDetails(userName: String, comment: String, commentResponse: String?, commentDate: String, isSuggested: Boolean?)

    companion object Factory {
        fun Context.create(): CommentItemUi {
            return createItemView(this)
        }

        fun createItemView(context: Context): CommentItemUi {
            return CommentItemUiImpl(context)
        }
    }
}
