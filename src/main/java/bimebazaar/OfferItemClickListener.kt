package bimebazaar

import inquiry.InquiryResponse

/** Told when a car body offer is picked from the list. */
interface OfferItemClickListener {
    fun onOfferItemClick(offer: InquiryResponse.Offer)
}
