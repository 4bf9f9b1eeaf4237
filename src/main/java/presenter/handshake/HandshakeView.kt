package presenter.handshake

import app.mvp.base.PaymentPresenter
import app.ui.main.ShopView
import api.handshake.UpdateModels

interface HandshakeView<V : ShopView> : PaymentPresenter<V> {
    /**
     * Receives the handshake result, which may be null.
     */
    fun onHandshakeResult(handshakeResponse: UpdateModels?)
}
