package carbody

/** Another name for [api.insurance.body.CarBodyResponse]. */
typealias CarBodyResponse = api.insurance.body.CarBodyResponse
