package databinding

/** The shop screen's binding (layout/activity_shop). */
typealias ActivityShopBinding = app.binding.ActivityShopBinding
