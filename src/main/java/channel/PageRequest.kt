package channel

/** Another name for [api.channel.ChannelsRequest]. */
typealias PageRequest = api.channel.ChannelsRequest
