package presenters

import app.mvp.base.PaymentPresenter
import views.DirectChargeView

/** The direct top-up page's presenter. */
interface DirectChargePresenterContract<V : DirectChargeView> : PaymentPresenter<V> {

    /** Loads the top-up plans and the user's recent top-ups. */
    fun refreshTransactions2()
}
