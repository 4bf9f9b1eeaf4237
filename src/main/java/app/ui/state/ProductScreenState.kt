package app.ui.state

import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import no.i0_2

interface ProductScreenState : ScreenState {
    val products: i0_2<List<Product>>
    val store: i0_2<Store>
}
