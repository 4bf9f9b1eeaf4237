package account

/** Another name for [api.common.BaseResponse]. */
typealias GenericResponse = api.common.BaseResponse
