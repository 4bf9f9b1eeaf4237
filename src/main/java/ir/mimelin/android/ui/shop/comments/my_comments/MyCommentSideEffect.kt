package ir.mimelin.android.ui.shop.comments.my_comments

/** The one-off events of the my-comments screen ([app.comments.ui.UiEvent]). */
typealias MyCommentSideEffect = app.comments.ui.UiEvent
