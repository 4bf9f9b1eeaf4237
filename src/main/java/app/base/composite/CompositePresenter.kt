/*
 * Marker presenter interface that adds nothing to PaymentPresenter for view V.
 */
package app.base.composite

import app.mvp.base.PaymentPresenter

interface CompositePresenter<V> : PaymentPresenter<V>
