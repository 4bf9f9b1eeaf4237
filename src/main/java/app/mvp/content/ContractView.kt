/*
 * View contract that adds showing, hiding and accepting a contract to PaymentView.
 */
package app.mvp.content

import ui.payment.PaymentView

interface ContractView : PaymentView {
    fun showContract()
    fun hideContract()
    fun acceptContract()
}
