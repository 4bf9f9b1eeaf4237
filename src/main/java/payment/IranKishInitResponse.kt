package payment

/** Another name for [api.response.IranKishInitResponse]. */
typealias IranKishInitResponse = api.response.IranKishInitResponse
