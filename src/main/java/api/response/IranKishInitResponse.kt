package api.response

/** Another name for [response.PaymentInfoResponse]. */
typealias IranKishInitResponse = response.PaymentInfoResponse
