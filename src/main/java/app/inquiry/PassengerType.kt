package app.inquiry

/** Passenger age groups as the flight API names them. */
enum class PassengerType(val value: String) {
    ADULT("adult"),
    CHILD("child"),
    INFANT("infant"),
}
