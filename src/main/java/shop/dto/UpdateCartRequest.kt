package shop.dto

/** A cart change ([CartRequest]). */
typealias UpdateCartRequest = CartRequest
