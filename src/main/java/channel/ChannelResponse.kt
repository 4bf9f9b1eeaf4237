package channel

/** Another name for [api.channel.ChannelMessagesResponse]. */
typealias ChannelResponse = api.channel.ChannelMessagesResponse
