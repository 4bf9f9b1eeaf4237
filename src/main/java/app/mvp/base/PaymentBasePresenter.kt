package app.mvp.base

/** The shared payment presenter, under the name some presenters extend it by. */
typealias PaymentBasePresenter<V> = BasePresenter<V>
