package app.base

import app.datamanager.DataManager
import base.BaseViewModel
import ui.payment.PaymentView

/**
 * Base of the view models behind payment screens: a [BaseViewModel] whose view is the screen's
 * [PaymentView], with the guide markups of the key last set.
 */
abstract class BankView<V : PaymentView>(dataManager: DataManager) : BaseViewModel<V>(dataManager) {

    private var attached = false

    /**
     * Keeps the screen as the view when it is a payment view (otherwise no view is kept); true
     * only for the first call.
     */
    @Suppress("UNCHECKED_CAST")
    fun attachFirst(view: Any): Boolean {
        attachView((view as? PaymentView) as V?)
        if (attached) return false
        attached = true
        return true
    }

    /** Pairs of markup key and its items, one for each key set with setKey. */
    fun markUpFlow() = getPairFlow()
}
