package completeinsurance

/** Another name for [api.insurance.complete.CompleteCarInsuranceResponse]. */
typealias CompleteCarInsuranceResponse = api.insurance.complete.CompleteCarInsuranceResponse
