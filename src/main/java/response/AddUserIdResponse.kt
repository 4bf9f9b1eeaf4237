package response

/** The answer to adding a user id (refer id) under the name the user-id screen uses. */
typealias AddUserIdResponse = api.common.BaseResponse
