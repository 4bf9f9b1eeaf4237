package flight

import app.mvp.base.PaymentPresenter

/**
 * Flight search presenter contract: the payment presenter plus the start of the airport search.
 */
interface FlightSearchBaseView<V : FlightSearchView> : PaymentPresenter<V> {
    /** The picker is shown: loads the airports and the recently picked ones. */
    fun onViewPrepared()
}
