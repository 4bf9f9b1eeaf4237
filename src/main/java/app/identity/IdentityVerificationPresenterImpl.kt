/*
 * Presenter that fetches a stored value by key, shows its markups on the view, and hands the saved
 * phone to the view. loadPicGuide clears the form, subscribes on the io scheduler and keeps the
 * subscription in compositeDisposable, so disposing that set drops it. Every view call is
 * null-safe, so a detached view just skips the update.
 */
package app.identity

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import app.ui.auth.PhoneEntryView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import response.ApiResponse
import javax.inject.Inject

class IdentityVerificationPresenterImpl<V : PhoneEntryView> @Inject constructor(
  dataManager: DataManager,
  schedulerProvider: SchedulerProvider,
  compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
  IdentityVerificationPresenter<V> {

  override fun loadPicGuide() {
    view?.clearForm()
    val base = Base.instance
    compositeDisposable.add(dataManager.fetchValue("identityVerificationPicGuide")
      .g(schedulerProvider.ioScheduler())
      .s(object :
        DisposableObserverAdapter<ApiResponse>(view, false) {
        override fun onNext(result: ApiResponse?) {
          view?.showProgress()
          if (result?.isSuccess == true && result.data != null) {
            view?.showMarkups(result.data?.markups)
          }
        }
      })
    )
  }

  override fun showPicGuide() {
    view?.submitPhone(dataManager.getPhone())
  }
}
