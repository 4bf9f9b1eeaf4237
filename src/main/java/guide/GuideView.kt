/*
 * Presenter contract for guide screens; it adds nothing beyond PaymentPresenter.
 */
package guide

import app.mvp.base.PaymentPresenter
import ye.GuideListView

interface GuideView<V : GuideListView> : PaymentPresenter<V>
