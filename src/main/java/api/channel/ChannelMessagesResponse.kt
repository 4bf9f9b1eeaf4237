package api.channel

/** Another name for [model.MessagesResponse]. */
typealias ChannelMessagesResponse = model.MessagesResponse
