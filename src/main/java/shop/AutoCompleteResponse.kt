package shop

/** Another name for [shop.dto.AutoCompleteResponse]. */
typealias AutoCompleteResponse = shop.dto.AutoCompleteResponse
