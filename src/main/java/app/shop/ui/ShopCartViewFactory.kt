/*
 * Builds a ShopCartView for a Context, passing the shop name and add-to-cart callbacks through to
 * its constructor.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.data.model.api.shop.Product

fun Context.createShopCartView(
    onShopNameClick : (shopId: String) -> Unit,
    onProductAddToCart : (item: Product, add: Boolean, shopId: String, role: String)->Unit
): ShopCartViewApi = ShopCartView(this, onShopNameClick, onProductAddToCart)
