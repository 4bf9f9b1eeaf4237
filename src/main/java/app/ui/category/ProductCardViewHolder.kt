package app.ui.category

/** The product card row of the product lists ([productcard.ProductCardViewHolder]). */
typealias ProductCardViewHolder = productcard.ProductCardViewHolder
