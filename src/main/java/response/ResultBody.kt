package response

/** Another name for [api.response.IranKishRequest]. */
typealias ResultBody<T> = api.response.IranKishRequest<T>
