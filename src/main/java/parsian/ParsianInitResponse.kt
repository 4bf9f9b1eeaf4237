package parsian

/** Another name for [api.parsian.ParsianInitResponse]. */
typealias ParsianInitResponse = api.parsian.ParsianInitResponse
