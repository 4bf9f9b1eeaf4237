package response

/** The server's answer to the delivery details sent for all carts. */
typealias ExtraInfoResponse = api.common.BaseResponse
