package shop.dto

/** What a wishlist entry is; [title] is the type sent to the server. */
enum class ItemType(val title: String) {
    PRODUCT("product"),
}
