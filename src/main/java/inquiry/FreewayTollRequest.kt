package inquiry

/** Another name for [inquiry2.FreewayTollRequest]. */
typealias FreewayTollRequest = inquiry2.FreewayTollRequest
