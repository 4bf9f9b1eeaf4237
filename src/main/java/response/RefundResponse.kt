package response

/** The answer to a ticket refund request: a plain success flag and message. */
typealias RefundResponse = api.common.BaseResponse
