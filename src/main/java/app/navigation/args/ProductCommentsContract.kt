package app.navigation.args

import app.shop.flow.ShopStateSource
import ir.mimelin.android.data.model.api.shop.Product
import model.ProductComments

/**
 * Adds product, state, event and count streams plus refresh() to ShopStateSource.
 */
interface ProductCommentsContract : ShopStateSource {

    val products: no.i0_2<List<Product>>

    val states: no.i0_2<ProductComments.ProductCommentsState>

    val events: mo.f_2<String>

    val counts: no.u_2<Int>

    fun refresh()
}
