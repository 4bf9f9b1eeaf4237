package api.handshake

/** Another name for [messaging.InAppMessagingApi]. */
typealias InAppMessagingApi = messaging.InAppMessagingApi
