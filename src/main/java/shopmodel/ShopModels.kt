package shopmodel

/** The shop cart as the server returns it after every cart change. */
typealias CartResponse = shop.dto.CartState

typealias DeleteCartRequest = shop.dto.DeleteShopCartRequest

/** The user's orders grouped by purchase state. */
typealias MyPurchases = shop.dto.PurchasesStateResponse

/** One order's details. */
typealias PurchaseDetails = shop.dto.PurchaseOrderDetailsResponse

/** The sort key sent to the product list ("" for the server's default order). */
typealias SortType = String

typealias SubCategory = shop.dto.ProductSubcategory
