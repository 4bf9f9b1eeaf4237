/*
 * Marker presenter interface that adds nothing to PaymentPresenter for view V.
 */
package app.base.disposable

import app.mvp.base.PaymentPresenter

interface DisposablePresenter<V> : PaymentPresenter<V>
