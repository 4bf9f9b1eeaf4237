package payment

/** Another name for [api.response.IranKishInitRequest]. */
typealias IranKishInitBody = api.response.IranKishInitRequest
