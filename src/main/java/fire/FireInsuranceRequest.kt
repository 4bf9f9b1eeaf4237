package fire

/** The fire-insurance offer request under the name the purchase sheet reads it by. */
typealias FireInsuranceRequest = app.insurance.fire.PrivoTraOfferRequest
