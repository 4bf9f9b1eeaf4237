package ir.mimelin.android.ui.shop.comments.my_comments

/** Navigation from the my-comments screen ([app.comments.ui.MyCommentFragmentDirections]). */
typealias MyCommentFragmentDirections = app.comments.ui.MyCommentFragmentDirections
