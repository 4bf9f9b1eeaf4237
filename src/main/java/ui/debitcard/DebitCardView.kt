package ui.debitcard

/** The cards screen contract, [jk.DebitCardMvpView]. */
typealias DebitCardView = jk.DebitCardMvpView
