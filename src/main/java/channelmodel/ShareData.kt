package channelmodel

/** Another name for [model.ShareData]. */
typealias ShareData = model.ShareData
