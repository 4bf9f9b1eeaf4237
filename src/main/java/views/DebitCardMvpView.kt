package views

/** Another name for [jk.DebitCardMvpView]. */
typealias DebitCardMvpView = jk.DebitCardMvpView
