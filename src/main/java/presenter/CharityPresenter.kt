package presenter

import ui.payment.PaymentView

/** The shared payment presenter reporting to any payment screen (provided by the app module). */
typealias CharityPresenter = app.presenter.base.BasePresenter<PaymentView>
