package app.ui.paging

/** The shop view model as the store screen uses it. */
typealias ShopViewModelContract = shopintent.ShopContract
