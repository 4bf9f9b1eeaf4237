package presenter

/** The main screen's presenter (handshake, update check, transaction links) under the shop's name for it. */
typealias MainPresenter = presenter.handshake.HandshakePresenter<app.ui.main.ShopView>
