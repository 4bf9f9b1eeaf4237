package api.insurance.body.offers

/** Another name for [inquiry.InquiryResponse]. */
typealias CarBodyOffersResponse = inquiry.InquiryResponse
