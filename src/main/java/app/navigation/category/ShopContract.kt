package app.navigation.category

/** The shop view model as the category screen uses it. */
typealias ShopContract = shopintent.ShopContract
