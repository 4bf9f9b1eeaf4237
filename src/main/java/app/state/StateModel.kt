package app.state

/** The app state a shop screen follows: the shop cart. */
typealias StateModel = shop.dto.CartState
