/*
 * Declares the comment row UI as an ItemUi of Comment. Its companion offers three entry points: a
 * Context extension, factory and createCommentView. Each of them ends in a new CommentItemView,
 * which gets the context and both click callbacks unchanged.
 */
package app.comments.ui

import android.content.Context
import ir.mimelin.android.ui.shop.comments.my_comments.Comment

interface CommentViewFactory :
    ItemUi<Comment> {

    companion object CommentViewCreator {

        fun Context.create(
            onMoreClick: (Comment.() -> Unit),
            onProductClick: (String.() -> Unit),
        ): CommentViewFactory = CommentViewCreator.createCommentView(this, onMoreClick, onProductClick)


        fun factory(
            context: Context,
            onMoreClick: (Comment.() -> Unit),
            onProductClick: (String.() -> Unit),
        ): CommentViewFactory = createCommentView(context, onMoreClick, onProductClick)

        fun createCommentView(
            context: Context,
            onMoreClick: (Comment.() -> Unit),
            onProductClick: (String.() -> Unit),
        ): CommentViewFactory = CommentItemView(context, onMoreClick, onProductClick)
    }

}
