package request

/** The delivery details sent for all carts ([extrainfo.ExtraInfoRequest]). */
typealias ExtraInfoRequest = extrainfo.ExtraInfoRequest
