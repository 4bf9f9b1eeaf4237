package items

/** A row of a card list (see [cards.CardListItem]). */
typealias CardListItem = cards.CardListItem
