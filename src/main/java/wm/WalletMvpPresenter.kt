package wm

import app.mvp.base.PaymentPresenter
import xm.WalletView

interface WalletMvpPresenter<V : WalletView> : PaymentPresenter<V> {
    /** Loads the user (with the wallet balance) and hands it to onUserLoaded. */
    fun getUserInfo()

    /** Loads one page (from 0) of the wallet transactions of [type], e.g. "credit". */
    fun getCreditTransactions(page: Int, type: String)
}
