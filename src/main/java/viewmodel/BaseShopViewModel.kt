package viewmodel

/** The shop's view model as the shop showcase uses it. */
typealias BaseShopViewModel = ir.mimelin.android.ui.shop.self.ShopViewModel
