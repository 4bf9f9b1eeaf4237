/*
 * Payment view with an extra pair of calls to show and hide a loading indicator.
 */
package ratingview

import ui.payment.PaymentView

interface RatingView : PaymentView {
    fun showLoading3()
    fun hideLoading3()
}
