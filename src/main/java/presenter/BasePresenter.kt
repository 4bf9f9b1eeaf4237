package presenter

/** The contract of the shared payment presenter, as the bill and refund screens hold it. */
typealias BasePresenter<V> = app.presenter.base.BasePresenterContract<V>
