package presenters

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.common.BaseResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import models.ShebaInfo
import ui.payment.PaymentView
import views.ShebaView

/**
 * The presenter of the cards screens' hosts: the IBAN form ([saveSheba], POST / PUT
 * user/bank/iban) and the card-to-card host ([onViewPrepared]).
 */
class Presenter<V : PaymentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    /** The host is shown: the signed-in user (with the saved cards the pages offer) is refreshed. */
    fun onViewPrepared() = refreshUserInfo {}

    /** Adds [sheba], or updates it when [isEdit]; the IBAN screen gets it back once saved. */
    fun saveSheba(sheba: ShebaInfo, isEdit: Boolean) {
        val call = if (isEdit) {
            dataManager.updateBankIban(sheba.iban, sheba.firstName.orEmpty(), sheba.lastName.orEmpty(), sheba.bankName.orEmpty())
        } else {
            dataManager.addBankIban(sheba.iban, sheba.firstName.orEmpty(), sheba.lastName.orEmpty(), sheba.bankName.orEmpty())
        }
        compositeDisposable.add(
            call.g(schedulerProvider.io()).s(object : DisposableObserverAdapter<BaseResponse>(view, true) {
                override fun onSuccess(result: BaseResponse?) {
                    if (result?.isSuccess() == true) (view as? ShebaView)?.onIbanResult(sheba)
                    else result?.info?.let { view?.showErrorMessage(it) }
                }
            })
        )
    }
}
