/*
 * Review form contract: bind fills the title, comment, star rating and suggestion choice.
 */
package app.review

import dsl.BaseView

interface ReviewFormView : BaseView {

    fun bind(title: String, comment: String, rate: Int, suggestion: String)

}
