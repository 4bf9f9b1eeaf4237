/*
 * Exposes a product-comments screen's observable data: products and state as StateFlows, String
 * events through a Channel, a count Flow, and a refresh trigger.
 */
package app.navigation.args

import app.shop.flow.ShopStateSource
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import model.ProductComments

interface ProductCommentsContract : ShopStateSource {

    val products: StateFlow<List<Product>>

    val states: StateFlow<ProductComments.ProductCommentsState>

    val events: Channel<String>

    val counts: Flow<Int>

    fun refresh()
}
