/*
 * Presenter contract tied to a PhoneEntryView, adding two guide actions to PaymentPresenter.
 */
package app.identity

import app.mvp.base.PaymentPresenter
import app.ui.auth.PhoneEntryView

interface IdentityVerificationPresenter<V : PhoneEntryView> : PaymentPresenter<V> {
    fun loadPicGuide()
    fun showPicGuide()
}
