package app.inquiry

/** One-way or round-trip flight search. */
enum class FlightType { ONE_WAY, ROUND_TRIP }
