package bime

/** Another name for [api.insurance.config.BimeConfigsResponse]. */
typealias BimeConfigResponse = api.insurance.config.BimeConfigsResponse
