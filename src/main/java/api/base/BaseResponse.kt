package api.base

/** Another name for [api.common.BaseResponse]. */
typealias BaseResponse = api.common.BaseResponse
