/*
 * Sealed set of inquiry requests: two parameterless objects, three that carry one string id or
 * key, and six that wrap a request payload object. Because the interface is sealed, a when over it
 * can cover every case.
 */
package inquiry

import app.model.booking.Booking
import requests.AccountData
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import requests.StatementData
import requests.TransferData

sealed interface InquiryRequest {
    /**
     * These are objects, so each is one shared instance with no data.
     */
    object RefreshRequest : InquiryRequest
    object ClearRequest : InquiryRequest
    class InquiryIdRequest(val inquiryId: String) : InquiryRequest

    class InfoRequest(val infoId: String) : InquiryRequest
    class KeyRequest(val key: String) : InquiryRequest

    class AccountRequest(val request: AccountData) : InquiryRequest
    class TransferRequest(val request: TransferData) : InquiryRequest
    /**
     * Its payload is a LicenseStatusRequest.
     */
    class PaymentRequest(val request: LicenseStatusRequest) : InquiryRequest
    class StatementRequest(val request: StatementData) : InquiryRequest
    class CardRequest(val request: NegativeScoreRequest) : InquiryRequest
    class CreditRequest(val request: Booking) : InquiryRequest
}
