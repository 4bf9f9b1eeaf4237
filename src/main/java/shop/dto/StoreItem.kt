package shop.dto

import ir.mimelin.android.data.model.api.shop.Store

/** A row of a paged store list. */
data class StoreItem(val store: Store)
