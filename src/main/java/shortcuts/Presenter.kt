/*
 * Loads and deletes the user's payment shortcuts for a ShortcutsView. Each request is added to the
 * inherited CompositeDisposable, has schedulerProvider.ui() applied, and is answered through a
 * DisposableObserverAdapter built with the view and true. Results go through view?, so they are
 * dropped when no view is attached; call attach before loadData or deleteShortcut.
 */
package shortcuts

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.user.ShortcutsResponse
import app.datamanager.DataManager
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.Transaction
import javax.inject.Inject
import shortcutlist.ShortcutsView

/**
 * The payment shortcuts ("always" items, U5): loads them (GET user/shortcuts) and deletes one
 * (DELETE user/shortcuts/{id}); running one goes through the shared payment steps it inherits.
 */
class Presenter<V : ShortcutsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    override fun loadData() {
        disposable.add(
            dataManager.getShortcuts()
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<ShortcutsResponse>(view, true) {
                    override fun onSuccess(result: ShortcutsResponse?) {
                        // A null result, or one without data or transactions, still shows an empty
                        // list.
                        view?.showShortcuts(result?.data?.transactions ?: arrayListOf())
                    }
                })
        )
    }

    fun deleteShortcut(transaction: Transaction, position: Int) {
        // A shortcut without an identifier cannot be deleted, so no request is sent.
        val id = transaction.identifier ?: return
        disposable.add(
            dataManager.deleteShortcut(id)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<ShortcutsResponse>(view, true) {
                    override fun onSuccess(result: ShortcutsResponse?) {
                        // The view removes the row at the position given when the delete started,
                        // and only when isSuccess is true. Otherwise the info text is shown if
                        // there is one, and a null result shows nothing.
                        if (result?.isSuccess == true) view?.removeShortcut(position)
                        else result?.info?.let { view?.showErrorMessage(it) }
                    }
                })
        )
    }
}
