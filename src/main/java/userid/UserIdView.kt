/*
 * Presenter contract for the product detail screen that adds a user id given as a string.
 */
package userid

import app.mvp.base.PaymentPresenter
import ui.productdetail.ProductDetailView

interface UserIdView<V : ProductDetailView> : PaymentPresenter<V> {
    fun addUserId(id: String)
}
