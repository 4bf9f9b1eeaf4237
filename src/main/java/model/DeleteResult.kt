package model

/** The answer to deleting a channel message ([api.channel.ChannelMessageDeleteResponse]); null when the call failed. */
typealias DeleteResult = api.channel.ChannelMessageDeleteResponse?
