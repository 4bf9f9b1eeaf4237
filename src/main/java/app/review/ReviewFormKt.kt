/*
 * Extension factories on Context that build the review form and a suggestion option view as their
 * concrete implementations.
 */
package app.review

import android.content.Context

import rating.SetCommentRequest

fun Context.createReviewForm(onSetCommentListener: (SetCommentRequest) -> Unit): ReviewFormView {
    return ReviewFormViewImpl(this, onSetCommentListener)
}


fun Context.createOption(): StatusItemView {
    return SuggestedStatusView(this)
}
