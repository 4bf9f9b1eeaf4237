package app.bill

/** One bill added to or removed from the batch payment cart. */
typealias BillCartItem = BillCartRequest
