package listitems

/** A row of a card / account list ([cards.CardListItem]). */
typealias CardListItem = cards.CardListItem
