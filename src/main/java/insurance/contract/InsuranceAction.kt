/*
 * Closed set of insurance actions: two variants carry a PrivoTraOfferRequest, one a
 * PrivoTraPurchaseRequest and one a company name, and four objects carry no data.
 */
package insurance.contract

import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraPurchaseRequest

sealed interface InsuranceAction {
    class InsuranceRequest(val privoTraInsuranceRequest: PrivoTraOfferRequest) : InsuranceAction
    class PrivoTraRequest(val request: PrivoTraOfferRequest) : InsuranceAction
    class OtherRequest(val request: PrivoTraPurchaseRequest) : InsuranceAction
    class CompanyRequest(val companyName: String) : InsuranceAction
    object Refresh : InsuranceAction
    object Retry : InsuranceAction
    object Cancel : InsuranceAction
    object Dismiss : InsuranceAction
}
