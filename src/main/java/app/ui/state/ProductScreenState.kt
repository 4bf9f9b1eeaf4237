/*
 * Product screen contract that exposes a product list and its store as observable state.
 */
package app.ui.state

import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.flow.StateFlow

interface ProductScreenState : ScreenState {
    val products: StateFlow<List<Product>>
    val store: StateFlow<Store>
}
