package channel

/** Another name for [api.channel.ChannelResponse]. */
typealias OneChannelResponse = api.channel.ChannelResponse
