package channel

/** Another name for [api.channel.ChannelMessageDeleteResponse]. */
typealias DeleteMessageResponse = api.channel.ChannelMessageDeleteResponse
