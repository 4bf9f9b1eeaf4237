/*
 * Presenter contract for base screens that only inherits PaymentPresenter and adds no methods.
 */
package app.presenter.base

import app.mvp.base.PaymentPresenter

interface BasePresenterContract<V> : PaymentPresenter<V>
