package ym

import app.mvp.base.PaymentPresenter
import zm.WithdrawalView

interface WithdrawalMvpPresenter<V : WithdrawalView> : PaymentPresenter<V> {
    /** Hands the user's sheba accounts to onShebaListLoaded. */
    fun loadShebaList()

    /** Hands the wallet balance (toman) to onCurrentBalance. */
    fun loadBalance()

    /** Reloads the user from the server and hands it to onUserInfoReceived. */
    override fun refreshUserInfoDefault()
}
