package app.showcase

import product.ProductSectionState.ProductSectionContent.ProductSection
import shop.dto.ProductCategory

/** The kinds of showcase rows; a row's view type is its ordinal. */
enum class ShowcaseItemType {
    BANNER, BRAND_BANNERS, SLIDER, CATEGORY_SHOP, CATEGORY_BRAND, SHOP_GRID, PRODUCT_ROW,
    PRODUCT_SLIDER, CATEGORY_CHARITY, EMPTY, LOADING, SHOP_BRAND, EMPTY_STATE;

    val viewType: Int get() = ordinal

    companion object {
        fun fromViewType(viewType: Int): ShowcaseItemType = entries[viewType]
    }
}

/**
 * The row kind that shows this section in a [productType] showcase, from what it holds: pictures
 * (one banner, or a slider; brand banners as a grid), categories, stores, or products.
 */
fun ProductSection.toShowcaseType(productType: ProductCategory): ShowcaseItemType {
    val isBrand = productType == ProductCategory.BRAND
    return when {
        elements.isNotEmpty() -> when {
            isBrand && elements.size > 1 -> ShowcaseItemType.BRAND_BANNERS
            elements.size > 1 -> ShowcaseItemType.SLIDER
            else -> ShowcaseItemType.BANNER
        }
        !categories.isNullOrEmpty() -> when (productType) {
            ProductCategory.CHARITY -> ShowcaseItemType.CATEGORY_CHARITY
            ProductCategory.BRAND -> ShowcaseItemType.CATEGORY_BRAND
            else -> ShowcaseItemType.CATEGORY_SHOP
        }
        !stores.isNullOrEmpty() -> if (isBrand) ShowcaseItemType.SHOP_BRAND else ShowcaseItemType.SHOP_GRID
        !products.isNullOrEmpty() -> if (isBrand) ShowcaseItemType.PRODUCT_SLIDER else ShowcaseItemType.PRODUCT_ROW
        else -> ShowcaseItemType.EMPTY
    }
}
