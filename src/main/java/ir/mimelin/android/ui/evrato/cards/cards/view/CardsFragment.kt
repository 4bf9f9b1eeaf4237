package ir.mimelin.android.ui.evrato.cards.cards.view

/** The hub's cards tab, [ir.mimelin.android.ui.evrato.cards.myCards.view.MyCardsFragment]. */
typealias CardsFragment = ir.mimelin.android.ui.evrato.cards.myCards.view.MyCardsFragment
