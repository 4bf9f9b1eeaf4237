package presenter.handshake

import app.mvp.base.PaymentPresenter
import app.ui.main.ShopView
import api.handshake.UpdateModels

interface HandshakeView<V : ShopView> : PaymentPresenter<V> {
    /**
     * Receives the handshake result, which may be null.
     */
    fun onHandshakeResult(handshakeResponse: UpdateModels?)

    /** Loads the transaction with [identifier] and shows its receipt. */
    fun loadTransaction(identifier: String)

    /** Runs the handshake, whose result goes to [onHandshakeResult]. */
    fun checkUpdate()

    /** The profile (handshake) result the application loads at start, under its name there. */
    fun showProfile(profile: UpdateModels?) = onHandshakeResult(profile)
}
