package vehicle

/** Another name for [app.insurance.DeliveryTimesResponse]. */
typealias DeliveryTimesResponse = app.insurance.DeliveryTimesResponse
