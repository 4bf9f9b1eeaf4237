package ui.refer

import app.mvp.base.PaymentPresenter
import markup.MarkupView
import referral.ReferRequest

/**
 * Screen contract for applying a referral on top of PaymentPresenter.
 */
interface ReferView<V : MarkupView> : PaymentPresenter<V> {
    fun applyReferral(refer: ReferRequest)

    /** Shows the user (their current referrer code) and loads the guide of this screen. */
    fun loadReferral()
}
