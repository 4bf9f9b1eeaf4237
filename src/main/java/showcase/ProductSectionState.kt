package showcase

/** The shop showcase as the server returns it. */
typealias ProductSectionState = api.showcase.ShowcaseResponse
