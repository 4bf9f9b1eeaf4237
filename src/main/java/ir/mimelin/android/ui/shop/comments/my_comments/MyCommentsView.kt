package ir.mimelin.android.ui.shop.comments.my_comments

/** The my-comments screen built in code ([app.comments.ui.MyCommentsView]). */
typealias MyCommentsView = app.comments.ui.MyCommentsView
