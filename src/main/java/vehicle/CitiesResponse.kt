package vehicle

/** Another name for [app.insurance.CitiesResponse]. */
typealias CitiesResponse = app.insurance.CitiesResponse
