package ir.mimelin.android.data.model.api.shop

/**
 * A page of products of a category, subcategory or shop ([type] says which [param] is), sent as
 * query parameters ([mapData]).
 */
data class ProductsRequest(
    val type: IdType,
    val param: String,
    val page: Int,
    val size: Int,
    val productType: String? = null,
    val sort: String? = null,
) {
    val mapData: Map<String, String>
        get() = buildMap {
            val key = when (type) {
                IdType.Shop -> "shopId"
                IdType.SubCategory -> "subCategoryId"
                IdType.Category -> "categoryId"
                else -> "id"
            }
            put(key, param)
            put("page", page.toString())
            put("numberInPage", this@ProductsRequest.size.toString())
            productType?.let { put("productType", it) }
            sort?.let { put("sortKey", it) }
        }
}
