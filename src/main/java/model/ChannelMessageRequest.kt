package model

/** Another name for [api.channel.ChannelMessageRequest]. */
typealias ChannelMessageRequest = api.channel.ChannelMessageRequest
