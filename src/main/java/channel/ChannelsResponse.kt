package channel

/** Another name for [api.channel.ChannelsResponse]. */
typealias ChannelsResponse = api.channel.ChannelsResponse
