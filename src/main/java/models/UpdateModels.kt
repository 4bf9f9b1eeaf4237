package models

/** Another name for [api.handshake.UpdateModels]. */
typealias UpdateModels = api.handshake.UpdateModels
