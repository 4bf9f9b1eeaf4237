package selfpresenter

import analytics.ShopAnalytics
import javax.inject.Inject

/** The identity verification host screen's presenter: it counts the screen's visits. */
class SelfIdentityVerificationMvpPresenter<V> @Inject constructor() {

    private var view: V? = null

    fun onAttach(view: V) {
        this.view = view
    }

    fun onDetach() {
        view = null
    }

    /** The verification flow was opened. */
    fun onViewPrepared() = ShopAnalytics.trackAuthentication()
}
