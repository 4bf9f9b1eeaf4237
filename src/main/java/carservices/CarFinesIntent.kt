package carservices

import inquiry.InquiryRequest

/** What the car fines screen asks of the car services view model; each is one [InquiryRequest]. */
sealed class CarFinesIntent(val request: InquiryRequest) {
    /** Run the inquiry of the filled form. */
    class FetchAccount(request: InquiryRequest) : CarFinesIntent(request)

    /** Show the guide markups of [key]. */
    class Search(key: String) : CarFinesIntent(InquiryRequest.KeyRequest(key))
}
