/*
 * Drives the card-to-card finalize step through the data manager. resendCode requests a dynamic
 * password, submitTransfer sends the card details and records the transfer's identifier, and
 * confirmTransfer confirms under that identifier; on success the transaction is fetched and shown
 * as the result. The calls must come in that order, since confirmTransfer does nothing until
 * submitTransfer has stored an identifier. Every request carries the session id as its secret, and
 * failures reach the view as error responses.
 */
package presenter

import analytics.SchedulerProvider
import analytics.Tracker
import api.DisposableObserverAdapter
import api.common.BaseResponse
import api.parseHttpError
import api.response.TransactionResponse
import api.transfer.CardPasswordModels
import api.transfer.ConfirmationResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import money.transfer.MoneyTransferView
import payment.TransferConfirmRequest
import payment.TransferRequest
import retrofit2.HttpException
import transfer.TransferResult

/**
 * The card-to-card finalize step: asks for the card's dynamic password ([resendCode], PATCH
 * transaction/{secret}), sends the card details ([submitTransfer], PUT transaction/{secret}) and
 * confirms the transfer ([confirmTransfer]), whose transaction is then fetched for the result.
 */
class MoneyTransferPresenter<V : MoneyTransferView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /** The transfer being finalized, as [submitTransfer] named it. */
    private var identifier: String? = null

    /**
     * The current session id, or an empty string when there is none; it is read on each call, so a
     * new session changes it.
     */
    private val secret: String get() = Tracker.getSessionId() ?: ""

    fun resendCode(identifier: String, sourcePan: String, destinationPan: String) {
        compositeDisposable.add(
            dataManager.performRequestCardPassword(secret, identifier, CardPasswordModels.Request(sourcePan, destinationPan))
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<BaseResponse>(view, true, false) {
                    override fun onSuccess(result: BaseResponse?) {
                        // Success tells the view the code was sent and shows the server's info
                        // text; anything else, null included, is turned into an ApiError with that
                        // info as its description.
                        if (result?.isSuccess() == true) {
                            view?.onSubmitSuccess()
                            result.info?.let { view?.showMessage(it) }
                        } else {
                            view?.showErrorResponse(jc.ApiError(description = result?.info))
                        }
                    }

                    override fun onError(t: Throwable) = reportError(t)
                })
        )
    }

    fun submitTransfer(identifier: String, request: TransferRequest) {
        // Stored before the request, so confirmTransfer can run even if the answer carries no
        // identifier of its own.
        this.identifier = identifier
        compositeDisposable.add(
            dataManager.performMoneyTransferFinalize(secret, identifier, request)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ConfirmationResponse>(view, true, false) {
                    override fun onSuccess(result: ConfirmationResponse?) {
                        if (result?.isSuccess() == true) {
                            // A returned identifier replaces the one passed in, and the
                            // destination name, or failing that the info text, is shown.
                            result.data?.identifier?.let { this@MoneyTransferPresenter.identifier = it }
                            (result.data?.destinationName ?: result.info)?.let { view?.showMessage(it) }
                        } else {
                            view?.showErrorResponse(jc.ApiError(description = result?.info))
                        }
                    }

                    override fun onError(t: Throwable) = reportError(t)
                })
        )
    }

    fun confirmTransfer(request: TransferConfirmRequest) {
        // Without an identifier from submitTransfer there is nothing to confirm, so the call
        // returns silently.
        val identifier = identifier ?: return
        compositeDisposable.add(
            dataManager.confirmTransactionBySecret(secret, identifier, request)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ConfirmationResponse>(view, true, false) {
                    override fun onSuccess(result: ConfirmationResponse?) {
                        // The captured local identifier is used, so a later submitTransfer does
                        // not change which transaction is loaded.
                        if (result?.isSuccess() == true) loadResult(identifier)
                        else view?.showErrorResponse(jc.ApiError(description = result?.info))
                    }

                    override fun onError(t: Throwable) = reportError(t)
                })
        )
    }

    /** Keeps the destination card of a finished transfer for the next transfers. */
    fun onTransferCompleted(identifier: String, destinationPan: String) {
        dataManager.saveDestinationCard(identifier, destinationPan)
    }

    private fun loadResult(identifier: String) {
        compositeDisposable.add(
            dataManager.getTransaction(identifier)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse>(view, true, false) {
                    override fun onSuccess(result: TransactionResponse?) {
                        // Only the first transaction of the answer is shown; an empty or missing
                        // list gives a TransferResult holding null.
                        view?.showTransferResult(TransferResult(result?.data?.transactions?.firstOrNull()))
                    }

                    override fun onError(t: Throwable) = reportError(t)
                })
        )
    }

    /** A failed call: the server's error body, or no body for a network failure. */
    private fun reportError(t: Throwable) {
        // Only an HttpException has a body to parse; other throwables, such as connection
        // failures, give the view a null error.
        view?.showErrorResponse((t as? HttpException)?.let { parseHttpError(it) })
    }
}
