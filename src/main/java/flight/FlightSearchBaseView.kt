package flight

import app.mvp.base.PaymentPresenter

/**
 * Flight search presenter contract; it adds nothing beyond the payment presenter.
 */
interface FlightSearchBaseView<V : FlightSearchView> : PaymentPresenter<V>
