package vehicle

/** Another name for [app.insurance.CarsResponse]. */
typealias CarsResponse = app.insurance.CarsResponse
