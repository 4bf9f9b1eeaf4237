package presenter

/** The screens' presenter contract (see [app.mvp.Presenter]). */
typealias Presenter<V> = app.mvp.Presenter<V>
