package app.feed

/** A row of a store's page feed. */
typealias FeedItem = storepage.StorePageItem
