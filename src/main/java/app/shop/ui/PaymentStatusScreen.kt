/*
 * Contract for a view that shows a payment result from resource ids and a success flag.
 */
package app.shop.ui

import splitties.views.dsl.core.Ui

interface PaymentStatusScreen : Ui {
    fun showResult(titleRes: Int, iconTitle: Int, isSuccessfulPayment: Boolean)
}
