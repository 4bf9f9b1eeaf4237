package app.share

/** Another name for [model.ShareData]. */
typealias ShareData = model.ShareData
