package app.shop.ui

/** The store section screen: [StoreDetailHolder]. */
typealias StoreSectionViewImpl = StoreDetailHolder
