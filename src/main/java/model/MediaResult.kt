package model

/** Another name for [api.channel.MediaResult]. */
typealias MediaResult = api.channel.MediaResult
