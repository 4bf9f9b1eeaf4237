package base

import ui.payment.PaymentView

/**
 * The screen a view model or presenter reports to: every [PaymentView] callback. Base activities
 * and fragments implement it, so a screen attaches itself with `viewModel.attachView(this)`.
 */
interface BackPressHandler : PaymentView {

    /** [showErrorMessage] under the name the view models call it by. */
    fun showError(message: String) = showErrorMessage(message)
}
