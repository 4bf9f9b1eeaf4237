/*
 * Drives the card-to-card start screen through an attached TransferView. Saved cards come straight
 * from the data manager. The bank list and the transfer start are Rx calls run on the io
 * scheduler. Each call is held in the composite disposable, and its result is pushed to the view.
 */
package debitcard

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.IranKishInitRequest
import api.response.IranKishInitResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import transfer.AvailableBanksResponse
import transfer.MoneyTransferInitiateResponse

/**
 * The first steps of a card-to-card transfer: the user's own cards to pay from ([loadSavedCards]),
 * the banks a transfer can start from ([loadAvailableBanks], GET services/availableBanks) and
 * starting the transfer ([initiate], POST mpl/irankish/initMoneyTransfer).
 */
class TransferPresenter<V : TransferView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /**
     * Synchronous: no network call. The cards are read from the data manager on the calling
     * thread.
     */
    fun loadSavedCards() {
        view?.showSavedCards(dataManager.getDebitCards(true))
    }

    fun loadAvailableBanks() {
        compositeDisposable.add(
            dataManager.getAvailableBanks().g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<AvailableBanksResponse>(view, true) {
                    // A null response or missing data reaches the view as null.
                    override fun onSuccess(result: AvailableBanksResponse?) {
                        view?.showAvailableBanks(result?.data)
                    }
                })
        )
    }

    /** Starts a transfer of [amount] rials; the view gets its identifier. */
    fun initiate(amount: String) {
        // The request pairs the device's uid with the amount as entered.
        compositeDisposable.add(
            dataManager.initIranKishMoneyTransfer(IranKishInitRequest(dataManager.getDeviceUid(), amount))
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<IranKishInitResponse>(view, true) {
                    override fun onSuccess(result: IranKishInitResponse?) {
                        val data = result?.data
                        // Only a successful reply that has a reference counts. Its reference and
                        // token are repacked into the initiate response's Data, the type the view
                        // takes.
                        if (result?.isSuccess() == true && data?.reference != null) {
                            view?.showTransferResponse(MoneyTransferInitiateResponse.Data(data.reference, data.token))
                        } else {
                            // The view always hears back: null on any other outcome, then the
                            // server's info text when there is one.
                            view?.showTransferResponse(null)
                            result?.info?.let { view?.showErrorMessage(it) }
                        }
                    }
                })
        )
    }
}
