/*
 * Enumerates product categories, each paired with its lowercase wire string.
 */
package shop.dto

enum class ProductCategory(val type: String) {
    SHOP("shop"),
    CHARITY("charity"),
    BRAND("brand")
}
