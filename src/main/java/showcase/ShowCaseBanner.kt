package showcase

/** The showcase banners response under the name the main screen helpers use. */
typealias ShowCaseBanner = element.ElementsResponse
