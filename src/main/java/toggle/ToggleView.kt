/*
 * Presenter contract adding a readable shown flag and a setter for it.
 */
package toggle

import app.mvp.base.PaymentPresenter

interface ToggleView<V> : PaymentPresenter<V> {
    val isShowed: Boolean

    fun setShowed(isShowed: Boolean)
}
