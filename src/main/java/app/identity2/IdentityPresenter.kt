/*
 * Presenter contract for loading an authentication guide and requesting identity verification.
 */
package app.identity2

import app.mvp.base.PaymentPresenter
import ui.verification.MvpView

interface IdentityPresenter<V : MvpView> : PaymentPresenter<V> {

    fun loadAuthenticationGuide()

    fun verifyIdentity()
}
