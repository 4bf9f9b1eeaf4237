package app.mvp

import app.mvp.base.PaymentPresenter

/**
 * Declares nothing of its own beyond PaymentPresenter<V>.
 */
interface Presenter<V> : PaymentPresenter<V>
