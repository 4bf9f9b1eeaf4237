package ir.mimelin.android.ui.evrato.phone.internet.view

import app.mvp.Presenter
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.base.view.getBaseActivity

/**
 * Base of the internet package pages: it keeps the page's presenter ([initPresenter]), which
 * also serves the host's payment steps, loads the package categories ([loadFilters]) and starts
 * the purchase of a chosen package ([openTransaction]).
 */
abstract class FragmentBase : BaseFragment() {

    private var presenter: Presenter<*>? = null

    fun initPresenter(presenter: Presenter<*>) {
        this.presenter = presenter
        registerPresenter(presenter)
    }

    /** Loads the packages of the request set on the presenter. */
    fun loadFilters() {
        presenter?.loadFilters()
    }

    /** Makes [request] the payment in progress on the host. */
    fun openTransaction(request: NetPackageTransactionRequest) {
        getBaseActivity()?.setTransactionState(request)
    }
}
