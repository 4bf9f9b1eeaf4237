package response

/** The answer to saving the user's details (PUT user/info). */
typealias SaveResponse = api.common.BaseResponse
