package models

/** The pre-registration request (see [api.user.InviteSendRequest]). */
typealias InviteSendRequest = api.user.InviteSendRequest
