package api.components

/** Another name for [learn.LearnComponentResponse]. */
typealias ComponentsResponse = learn.LearnComponentResponse
