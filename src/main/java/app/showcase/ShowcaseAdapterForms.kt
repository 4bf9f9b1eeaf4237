/*
 * Forwards to Context-extension row builders from the category, banner, loading and product-list
 * packages, taking the Context as the first argument instead of as the receiver. Each passes its
 * arguments on unchanged, except that the loading row's showLogo goes in as isShopSection.
 */
package app.showcase

import android.content.Context
import app.ui.categories.CategoryListView
import app.ui.categories.createCategoryListView as categoryListView
import banner.BannerListView
import banner.BannerView
import banner.createBannerGridView as bannerGridView
import banner.createBannerView as bannerView
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import loading.LoadingUi
import loading.createLoadingUi as loadingUi
import shop.dto.Category
import shop.dto.ProductCategory
import ui.shopproducts.ProductListView
import ui.shopproducts.createProductList as productList

// The row builders in the (context, …) form the adapter calls them in; each hands on to the
// builder it names.

internal fun createCategoryListView(ctx: Context, productType: ProductCategory, onClick: (Category) -> Unit): CategoryListView =
    ctx.categoryListView(productType, onClick)

internal fun createBannerView(ctx: Context, onClick: (Element) -> Unit): BannerView = ctx.bannerView(onClick)

internal fun createBannerGridView(ctx: Context, onClick: (Element) -> Unit): BannerListView = ctx.bannerGridView(onClick)

/** The loading row; with [showLogo] it plays the shop's logo animation. */
internal fun createLoadingUi(ctx: Context, showLogo: Boolean): LoadingUi = ctx.loadingUi(isShopSection = showLogo)

/**
 * The four callbacks are passed on by position, so this parameter order must match the
 * product-list builder's. onMoreClick carries a query, a title and two optional colour ints.
 */
internal fun createProductList(
    ctx: Context,
    productType: ProductCategory,
    onProductClick: (Product) -> Unit,
    onMoreClick: (query: String, title: String, primaryColor: Int?, primaryColorDark: Int?) -> Unit,
    onCartNumberChange: (productId: String, add: Boolean) -> Unit,
): ProductListView = ctx.productList(productType, onProductClick, onMoreClick, onCartNumberChange)
