/*
 * Presenter that fills the shop screen with account details, asks the server whether an app update
 * is due, and loads transaction receipts. checkUpdate sends the handshake and routes its reply to
 * onHandshakeResult. That method acts only on the first non-null reply. It stores the update links
 * in the app settings and then chooses between a forced update, an optional update prompt, or an
 * error once the prompt has been shown twice. Both network calls add their subscriptions to the
 * shared CompositeDisposable.
 */
package presenter.handshake

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import app.ui.main.ShopView
import api.base.SafeResult
import api.handshake.UpdateModels
import api.account.User
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class HandshakePresenter<V : ShopView>
@Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), HandshakeView<V> {

    /**
     * Holds the first non-null handshake reply; once it is set, every later onHandshakeResult call
     * returns at once. A null reply is stored as null, so it does not block later replies.
     */
    private var handshakeResponse: UpdateModels? = null

    override fun attachView(v: V) {
        super.attachView(v)
        // When isCafeBazaar is true but the user is not logged in, neither branch shows anything.
        // The empty state appears only when both flags are false.
        if (dataManager.isLoggedIn || dataManager.isCafeBazaar) {
            if (dataManager.isLoggedIn) {
                mView?.showPhoneAndName(
                    dataManager.phone,
                    dataManager.getUser()?.fullName
                )
            }
        } else {
            mView?.showEmptyState()
        }
    }

    override fun handleResult(result: SafeResult?) {
        super.handleResult(result)
        // If result is null, showUser receives null.
        mView?.showUser(result?.getDataIfSuccess())
    }

    override fun onHandshakeResult(handshakeResponse: UpdateModels?) {
        when {
            this.handshakeResponse != null -> return
            else -> {
                this.handshakeResponse = handshakeResponse
                if (handshakeResponse?.isSuccess() == true) {
                    val appSettings = dataManager.appSettings
                    // The == true test treats missing data or update blocks as "no update". That
                    // clears both links and resets the prompt counter to 0.
                    when (handshakeResponse.data?.update?.isUpdateAvailable == true) {
                        true -> {
                            appSettings.updateUri = handshakeResponse.data?.update?.updateUri
                            appSettings.updateUrl = handshakeResponse.data?.update?.updateUrl
                            when (handshakeResponse.data?.update?.isForceUpdate == true) {
                                true -> {
                                    mView?.onResultLoaded(handshakeResponse)
                                }
                                else -> {
                                    // The counter lives in appSettings, so it persists across
                                    // presenter instances. Starting from 0, the first two
                                    // optional-update replies show the prompt and raise the count
                                    // to 1 and then 2. From the third on, showError(1) is called
                                    // and the count stays at 2 until a reply without an update
                                    // resets it.
                                    when (appSettings.countUpdatePopupDialog >= 2) {
                                        true -> {
                                            mView?.showError(1)
                                        }
                                        else -> {
                                            appSettings.countUpdatePopupDialog += 1
                                            mView?.showResult(handshakeResponse)
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            appSettings.updateUri = null
                            appSettings.updateUrl = null
                            appSettings.countUpdatePopupDialog = 0
                        }
                    }
                    // This writes the edited settings back for every successful reply, whichever
                    // branch ran above.
                    dataManager.appSettings = (appSettings)
                }
            }
        }
    }

    override fun getUserProfile(): User? {
        mView?.showPhoneAndName(
            dataManager.phone,
            dataManager.getUser()?.fullName
        )
        mView?.showUser(dataManager.getUser())
        // Phone, name and user are pushed to the view first, then the base implementation's value
        // is returned.
        return super.getUserProfile()
    }

    override fun loadTransaction(identifier: String) {
        mView?.showLoading()
        compositeDisposable.add(
            dataManager.getTransaction(identifier).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse>(mView) {
                    override fun onResponse(result: TransactionResponse?) {
                        mView?.hideLoading()
                        // Only the first transaction is shown. An empty list or missing data just
                        // hides the loading indicator.
                        result?.data?.transactions?.firstOrNull()?.let { mView?.showTransactionReceipt(it) }
                    }
                })
        )
    }

    override fun checkUpdate() {
        // The app version is sent so the server can tell whether an update is due.
        compositeDisposable.add(
            dataManager.handshake(mapOf("appVersion" to "6.3.2", "platform" to "android")).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<UpdateModels>(mView) {
                    // Because the reply goes through onHandshakeResult, a repeated checkUpdate on
                    // the same presenter changes nothing once a reply has been stored.
                    override fun onResponse(result: UpdateModels?) = onHandshakeResult(result)
                })
        )
    }
}
