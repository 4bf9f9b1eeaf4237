package store

import shop.dto.ProductCategory

/**
 * Which shop section (shop, charity or brand) the user is in. Screens read it when they open
 * products and the showcase menu changes it.
 */
object ProductTypeHolder {

    @get:JvmName("currentProductType")
    var productType: ProductCategory = ProductCategory.SHOP
        private set

    val currentType: ProductCategory get() = productType

    /** The section's name as the API takes it ("shop", "charity", "brand"). */
    val type: String get() = productType.type

    @JvmStatic fun getInstance(): ProductTypeHolder = this

    @JvmStatic fun getProductType(): ProductCategory = productType

    @JvmStatic fun updateProductType(category: ProductCategory) {
        productType = category
    }

    /** Switches to [category]'s section; called from the showcase menu's coroutines. */
    suspend fun loadSection(category: ProductCategory) = updateProductType(category)
}
