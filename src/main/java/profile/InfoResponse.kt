package profile

/** Another name for [api.common.BaseResponse]. */
typealias InfoResponse = api.common.BaseResponse
