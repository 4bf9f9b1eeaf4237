package account

/** The user-info response under the name the main screen uses. */
typealias UserInfoResponse = api.common.UserInfoResponse
