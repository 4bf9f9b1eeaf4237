package api.common

/** Another name for [api.common.BaseResponse]. */
typealias ApiResult = api.common.BaseResponse
