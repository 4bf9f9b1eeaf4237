package payment

/** Another name for [api.response.IranKishRequest]. */
typealias BodyRequest<T> = api.response.IranKishRequest<T>
