package app.mvp.base

import app.flight.model.FlightReserveResponse
import app.flight.model.PassengerResponse
import ui.payment.PaymentView

/** The flight passengers screen as the shared presenter's flight steps drive it. */
interface BaseView : PaymentView {

    /** The passengers saved in "my information", offered for quick selection. */
    fun setPassengers(passengers: ArrayList<PassengerResponse>)

    /** The reservation answer: request numbers and the fields each passenger type must fill. */
    fun onPassengerInputsChanged(data: FlightReserveResponse.ReserveData)
}
