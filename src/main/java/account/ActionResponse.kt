package account

/** Plain success/failure answer (logout, refer-id removal) under the name the main screen uses. */
typealias ActionResponse = api.common.BaseResponse
