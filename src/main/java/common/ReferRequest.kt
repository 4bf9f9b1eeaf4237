package common

/** Another name for [api.common.ReferRequest]. */
typealias ReferRequest = api.common.ReferRequest
