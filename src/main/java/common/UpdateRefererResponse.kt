package common

/** Another name for [api.common.ReferResponse]. */
typealias UpdateRefererResponse = api.common.ReferResponse
