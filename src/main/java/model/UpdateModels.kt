package model

/** The handshake (update check) response under the name the shop view uses. */
typealias UpdateModels = api.handshake.UpdateModels
