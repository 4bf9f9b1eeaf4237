package gateway

/** Another name for [gateway.InquiryBody]. */
typealias TransferBody = gateway.InquiryBody
