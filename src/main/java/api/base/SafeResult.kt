package api.base

/** The profile result under the name the handshake presenter uses. */
typealias SafeResult = api.common.SafeResult
