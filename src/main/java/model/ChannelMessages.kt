package model

/** Another name for [model.MessagesResponse]. */
typealias ChannelMessages = model.MessagesResponse
