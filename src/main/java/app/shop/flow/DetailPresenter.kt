/*
 * Presenter contract for a detail screen that loads data by type and id.
 */
package app.shop.flow

import app.mvp.base.PaymentPresenter

interface DetailPresenter<V : DetailView?> : PaymentPresenter<V?> {
    fun loadDetail(type: String, id: String)
}
