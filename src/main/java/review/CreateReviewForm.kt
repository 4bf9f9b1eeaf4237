package review

import android.content.Context
import app.review.ReviewFormView
import rating.SetCommentRequest
import app.review.createReviewForm as createForm

/** The product review form; a submit hands the filled request to [onSetCommentListener]. */
fun createReviewForm(context: Context, onSetCommentListener: (SetCommentRequest) -> Unit): ReviewFormView =
    context.createForm(onSetCommentListener)
