package app.ui.main

import common.BackPressHandler
import model.UpdateModels
import ui.payment.PaymentView
import user.User

interface ShopView : PaymentView, BackPressHandler {
    fun showResult(result: UpdateModels)
    fun showPhoneAndName(userPhone: String, name: String)
    /**
     * Messages arrive as an Int rather than a String, so callers pass a numeric id.
     */
    fun showError(text: Int)
    fun showMessage(text: Int)
    fun refresh()
    fun onResultLoaded(result: UpdateModels)
    fun clearCart()
    /**
     * The user may be null, so implementations must handle the no-user case.
     */
    fun showUser(user: User?)
}
