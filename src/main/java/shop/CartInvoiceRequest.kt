package shop

/** Another name for [shop.dto.CartInvoiceRequest]. */
typealias CartInvoiceRequest = shop.dto.CartInvoiceRequest
