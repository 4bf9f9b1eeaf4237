package model

/** Another name for [api.channel.ToggleResult]. */
typealias ToggleResult = api.channel.ToggleResult
