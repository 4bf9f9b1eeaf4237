package gd

/** Another name for [channelmodel.ChannelInfo]. */
typealias ChannelInfo = channelmodel.ChannelInfo
