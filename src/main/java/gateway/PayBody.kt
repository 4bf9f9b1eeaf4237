package gateway

/** Another name for [gateway.ValidateBody]. */
typealias PayBody = gateway.ValidateBody
