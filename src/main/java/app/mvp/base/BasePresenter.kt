/*
 * Serves as the shared presenter base for payment screens. Most public actions check login where
 * needed, call clearForm, ask DataManager for a source, pass schedulerProvider.io() to g, hand an
 * anonymous DisposableObserverAdapter to s and store the result in compositeDisposable. Answers go
 * back to the attached view, usually after hideLoading, and payment orders also carry
 * dataManager.getRequestState(). attachView and detachView bound the view's lifetime, and
 * detachView also disposes every tracked request. Some flows chain calls:
 * initMplParsianMoneyTransfer continues in handleCardPayment, handleTokenResponse picks an in-app
 * or MPL path, and loadData fetches saved passengers before reserving the flight set by
 * setFlightInfo or startBooking.
 */
package app.mvp.base

import androidx.lifecycle.MutableLiveData
import analytics.EncryptionUtils
import analytics.Logger
import analytics.SchedulerProvider
import analytics.ShopAnalytics
import app.datamanager.DataManager
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import inquiry2.PoliceTransactionRequest
import bill.BillInfoRequest
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import billinfo.BillInfo
import api.bill.BillPaymentHelper
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import app.flight.model.UrlResponse
import response.DeviceBankRequest
import response.PaymentInfoResponse
import api.response.PaymentUrlResponse
import response.ResultBody
import api.response.TransactionResponse
import api.response.WithdrawalResponse
import account.ContactInfo
import account.DeleteFavoriteResponse
import account.GenericResponse
import account.User
import ui.payment.PaymentView
import api.DisposableObserverAdapter
import profile.InfoResponse
import profile.ProfileApi
import profile.UserProfileResult
import mpl.MplTokenResponse
import pdf.MehrePdfResponse
import gateway.BaseBody
import gateway.ConfirmBody
import gateway.InquiryBody
import gateway.ValidateBody
import gateway.VerifyBody
import markup.ApiResponse
import java.util.ArrayList
import kotlin.Pair
import kotlin.Unit

/**
 * Generic over the screen type V. Every callback reads the mutable view field when the answer
 * arrives, so an answer that comes after detachView finds null and its view calls are skipped by
 * the safe calls. The three constructor values are shared by all requests: dataManager builds
 * them, schedulerProvider supplies the scheduler and compositeDisposable collects their
 * subscriptions.
 */
abstract class BasePresenter<V : PaymentView?>(val dataManager: DataManager, val schedulerProvider: SchedulerProvider, val compositeDisposable : CompositeDisposable) : ViewFactory<V> {

    /**
     * Set only by attachView and cleared by detachView; it is open so subclasses may override its
     * accessors. Every use goes through ?., so no call here runs against a missing screen.
     */
    open var view: V? = null
    /**
     * Cache for getResultState, filled on the first non-null read of dataManager.generalProfits
     * and never cleared in this class.
     */
    private var profit: ProfileApi.ProfileData.GeneralProfits? = null

    // The names some subclasses read the same view and helpers by.
    val mView: V? get() = view
    val mvpContract: V? get() = view
    val mvpView: V? get() = view
    val schedulers: SchedulerProvider get() = schedulerProvider
    val disposable: CompositeDisposable get() = compositeDisposable

    /**
     * The constructor property dataManager already gives the JVM a getter named getDataManager, so
     * this explicit function needs another JVM name to avoid a signature clash; Kotlin callers see
     * both.
     */
    @JvmName("dataManagerRef")
    fun getDataManager(): DataManager = dataManager

    /**
     * Submits a police bill request built from finishing and hands the answer, with the current
     * request state, to submitFineRequest. Guests get the login dialog and no request is sent.
     */
    open fun sendPaymentRequest(finishing: LicenseStatusRequest) {
        // This login gate is repeated across the payment actions: a guest sees
        // showMustLoginDialog(true), and the method returns before clearForm or any network call.
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        // If io() yields null the whole chain is skipped without a sign: no request, no callback,
        // and clearForm has already run.
        schedulerProvider.io()?.let {
            dataManager.inquirePoliceBill(finishing)?.g(it)
                ?.let {
                    // Adding the subscription to the shared composite lets detachView cancel it.
                    // The observer receives view when it is created, while the body reads the
                    // field again when the answer arrives.
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                // getRequestState is read when the response arrives, not when the
                                // request was sent.
                                view?.submitFineRequest(finishing,paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
        }
    }

    /**
     * Pays a utility bill from the map built by request.getMapData(). The chosen bill detail is
     * not sent; it is passed back untouched to submitBillPayment.
     */
    override fun performDirectRequest(request: BillInfoRequest, selectedBill: BillPaymentHelper.BillDetails?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            // This is the same payUtilityBill call that payBillInfo makes; only the request type
            // and the view callback differ.
            dataManager.payUtilityBill(request.getMapData())?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                view?.submitBillPayment(request, selectedBill,paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
        }
    }

    /**
     * Sends a police transaction details inquiry and returns the payment answer to submitInquiry.
     * Guests are stopped by the login gate.
     */
    open fun performServiceRequest(finishing: InquiryRequest) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.inquirePoliceTransactionDetails(finishing)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                view?.submitInquiry(finishing,paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
        }
    }

    /**
     * Requests a bank payment for the device and opens the decrypted payment link.
     */
    override fun requestBankPayment(deviceId: String?, bank: String?) {
        // Unlike most payment actions here, this one runs without the login gate.
        view?.clearForm()
        schedulerProvider.io()?.let {
            // A null deviceId is sent as an empty string, and bank is passed by name.
            dataManager.initBankPayment(DeviceBankRequest(deviceId ?: "", bank = bank))?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentInfoResponse?>(view) {
                            override fun onResponse(paymentInfoResponse: PaymentInfoResponse?) {
                                // Nothing is shown when the response is null or lacks any of link,
                                // token or reference. This callback never calls hideLoading.
                                if (paymentInfoResponse != null) {
                                    val encryptedLink = paymentInfoResponse.data?.link
                                    // The received link is passed through EncryptionUtils.encrypt,
                                    // with 2 as the first argument, before it reaches the view. A
                                    // null link leaves orderLink null, which blocks the display
                                    // below.
                                    val orderLink = encryptedLink?.let { EncryptionUtils.encrypt(2, it) }
                                    val tokenLink = paymentInfoResponse.data?.token
                                    val reference = paymentInfoResponse.data?.reference
                                    if (orderLink != null && tokenLink != null && reference != null) {
                                        // A missing info text becomes an empty string.
                                        view?.showBankPaymentUrl(tokenLink, orderLink, reference, paymentInfoResponse.info ?: "")
                                    }
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * Negative score inquiry, with the same gate, request and callback order as the other inquiry
     * actions.
     */
    open fun performNegativeScoreRequest(request: NegativeScoreRequest) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.inquireNegativeScore(request)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                view?.submitNegativeScoreInquiry(request, paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
        }
    }

    /**
     * Only stores the screen; it does not restart anything that an earlier detachView cancelled.
     */
    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * The view is cleared before disposing, so callbacks that race with disposal see null. A
     * disposed CompositeDisposable disposes anything added to it later, so a request started on
     * this presenter after this call is cancelled as soon as it is added.
     */
    override fun detachView() {
        Logger.log("BasePresenter , onDetach ")
        view = null
        compositeDisposable!!.dispose()
    }

  /**
   * Second step of initMplParsianMoneyTransfer: it trades the order token from initParsian for an
   * MPL token and opens the MPL screen. The screen gets both responses plus the two cards and the
   * amount, unchanged. The adapter is built with showError = false.
   */
  private  fun handleCardPayment(paymentToken: PaymentUrlResponse,card:DebitCard?,mCard:DebitCard?,amount:String?) {



            schedulerProvider.io()?.let {
                // Expects paymentToken.data.token to be present; otherwise the !! throws
                // NullPointerException before any request is made.
                dataManager.getMplToken(paymentToken.data?.token!!)
                    ?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object :
                                DisposableObserverAdapter<MplTokenResponse?>(
                                    view,
                                    showError = false
                                    ) {
                                override fun onResponse(mplTokenResponse: MplTokenResponse?) {
                                    view?.hideLoading()
                                    view?.openMplActivity(mplTokenResponse,paymentToken,card,mCard,amount)
                                }
                            })
                        )
                    }
            }



    }






    /**
     * Removes the number from the user's favorite numbers.
     *
     * @param phone The favorite number to remove
     */
    override fun selectPhoneNumber(phone: ContactInfo, position: Int) {
        // The position is not sent; it is only handed back to onPhoneNumberSelected after a
        // successful delete of phone.number.
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.deleteFavoriteNumber(phone.number)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<DeleteFavoriteResponse?>(view) {
                            override fun onResponse(response: DeleteFavoriteResponse?) {
                                view?.hideLoading()
                                // Only a non-null response with success true changes anything;
                                // otherwise hideLoading has run and nothing else happens.
                                if (response != null && response.success) {
                                    view?.showMessage2(Base.get().getString(R.string.favorite_number_delete))
                                    // The favorites are replaced by the list in the response, not
                                    // edited locally. The user is saved back before the view is
                                    // told.
                                    val user = dataManager.getUser()
                                    user?.setFavoriteNumbers(response.data?.numbers)
                                    dataManager.setUser(user)
                                    view?.onPhoneNumberSelected(phone, position)
                                }
                            }
                        })
                    )
                }
        }
    }



    /**
     * Sends identifier to dataManager.deleteTransaction. On a non-null answer its info text is
     * shown and liveData receives Pair(identifier, true) for its observers. Guests get
     * showMustLoginDialog with its default argument.
     */
    override fun fetchIdentifier(identifier: String, liveData: MutableLiveData<Pair<String, Boolean>>) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog()
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.deleteTransaction(identifier)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<InfoResponse?>(view) {
                            override fun onResponse(infoResponse: InfoResponse?) {
                                if (infoResponse != null) {
                                    view?.displayMessage(infoResponse.info ?: "")
                                    liveData.value = Pair(identifier, true)
                                } else {
                                    // A null response shows the fixed resource error passed here.
                                    // Neither path calls hideLoading.
                                    view?.showResourceError(2131953359)
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * Renames the property getter on the JVM, because the function isViewAttached() below would
     * otherwise have the same JVM signature.
     */
    @get:JvmName("viewAttached")
    val isViewAttached: Boolean
        get() = view != null

    /** [isViewAttached] in the form some subclasses call it. */
    fun isViewAttached(): Boolean = view != null

    /**
     * Inquires a bill by billId and paymentId, with no login gate. It calls g and s straight on
     * the returned source rather than through ?.let.
     */
    override fun inquireBill(request: BillTransactionRequest) {
        view?.clearForm()
        compositeDisposable.add(
            dataManager.inquireBill(request.billId, request.paymentId)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<BillPaymentHelper?>(view) {
                    override fun onResponse(response: BillPaymentHelper?) {
                        view?.hideLoading()
                        // Only the bill inside the response reaches the view, or null when any
                        // level of it is missing.
                        view?.onBillInfoLoaded(request, response?.data?.bill)
                    }
                }),
        )
    }

    /**
     * Loads the transaction of the payment order and shows its receipt.
     *
     * @param urlResponse The payment url response holding the order token
     */
    override fun handleUrlResponse(urlResponse: PaymentUrlResponse?) {
        view?.clearForm()
        schedulerProvider.io()?.let {
            // Expects a token in urlResponse.data; otherwise the !! throws before the request is
            // made.
            dataManager.payGoodwillCharityCoroutine(urlResponse?.data?.token!!)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<TransactionResponse?>(view, true,true) {
                            override fun onResponse(incomesResponse: TransactionResponse?) {
                                view?.hideLoading()
                                // A receipt is shown only while a view is attached. It is the
                                // first transaction of the list, or null when the response or list
                                // is missing; for example, a list [t1, t2] shows t1.
                                if (view != null) {
                                    val transactions = incomesResponse?.data
                                        ?.transactions
                                    val transaction = if (incomesResponse != null && transactions != null)
                                        transactions[0]
                                    else
                                        null
                                    view?.showTransactionReceipt(transaction)
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * Asynchronously requests the payment of a bill cart.
     *
     */
    open fun performCartPayment(cartName:String,bills:String) {
        // cartName selects the cart to fetch. bills is not sent; it only travels to
        // submitCartPayment with the answer.
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.getBillCartByName(cartName)?.g(it)?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                        override fun onResponse(incomesResponse: PaymentUrlResponse?) {
                            view?.hideLoading()
                            view?.submitCartPayment(cartName,bills, incomesResponse, dataManager.getRequestState())
                        }
                    })
                )
            }
        }
    }

    /**
     * Asynchronously requests the payment of an internet package.
     *
     * @param request The internet transaction request
     */
    override fun purchaseNetPackage(request: NetPackageTransactionRequest?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        // The analytics call and the log run for every logged-in call, even when request is null
        // and nothing else follows.
        ShopAnalytics.trackBuyInternet()
        Logger.log("BasePresenter performInternetTransaction")

        request?.let { netPackageTransactionRequest ->
            view?.clearForm()
            dataManager.payMobileInternet(netPackageTransactionRequest.mapData)
                ?.g(schedulerProvider.io())?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view, true,true) {
                        override fun onResponse(incomesResponse: PaymentUrlResponse?) {
                            view?.hideLoading()
                            // The request's mobile number is stored as the last used one only
                            // after a response, and only when it is not null.
                            netPackageTransactionRequest.mobile?.let { mobile -> dataManager.setLastMobile(mobile) }
                            view?.submitNetPackage(netPackageTransactionRequest, incomesResponse, dataManager.getRequestState())
                        }
                    })
                )
            }
        }
    }

    /**
     * Delegates to the same request state object that the payment callbacks receive.
     */
    override fun hasPendingRequest(): Boolean {
        return dataManager.getRequestState().hasPending()
    }

    /**
     * Applies a fresh profile result. The view is told first, even for null, and then a returned
     * user replaces the cached one.
     */
    override fun handleResult(result: UserProfileResult?) {
        view?.handleResult(result)
        if (result == null) return

        result.user?.let {
            // The cached role must be read before setUser below overwrites it. renameRole takes
            // the new role first and the old one second: with new role B and cached role A, it
            // gets (B, A).
            val currentRole = dataManager.getUser()?.role
            if (currentRole != null && it.role != null) {
                view?.renameRole(it.role!!, currentRole)
            }
            dataManager.setUser(it)
        }

        // A successful answer with no user while logged in ends the session: clearSession resets
        // dataManager and calls view.handleResult(null), and then the empty state is shown.
        if (result?.success == true && result.user == null && dataManager.isLoggedIn) {
            clearSession()
            view?.showEmptyState()
            return
        }


    }

    /**
     * Asynchronously requests the payment of a bill.
     *
     * @param request The bill transaction request
     */
    override fun payBillInfo(request: BillMobileInfoRequest, selectedBill: BillInfo?) {
        // Uses the same payUtilityBill endpoint as performDirectRequest, with the
        // BillMobileInfoRequest mapped by getMapData. The selected BillInfo only goes to
        // submitBillInquiry.
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.payUtilityBill(request.getMapData())?.g(it)?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                        override fun onResponse(incomesResponse: PaymentUrlResponse?) {
                            view?.hideLoading()
                            view?.submitBillInquiry(request, selectedBill,incomesResponse, dataManager.getRequestState())
                        }
                    })
                )
            }
        }
    }

    /**
     * Reads the saved destination cards from dataManager synchronously, on the caller's thread.
     */
    override fun getSavedDestinationCards(): ArrayList<SavedDestinationCard> {
        return dataManager.getSavedDestinationCards()
    }

    /**
     * Continues a payment order. Without a token nothing follows clearForm. With isInAppPayment
     * true, the token and device go to initIranKish and a link is shown; otherwise the token is
     * traded for an MPL token through getMplToken and that token is shown.
     */
    override fun handleTokenResponse(urlResponse: PaymentUrlResponse?, deviceId: String?) {
        Logger.log("BasePresenter onInAppClick")
        view?.clearForm()
        val orderId = urlResponse?.data?.orderId ?: ""
        if (urlResponse?.data?.token != null) {
            // Only the device id is set for the in-app path, with null sent as an empty string;
            // the other fields keep their defaults.
            val bankRequest = DeviceBankRequest(deviceId ?: "")
            if (urlResponse.data?.isInAppPayment == true) {
               schedulerProvider.io().let {
                   dataManager.initIranKish(urlResponse.data?.token ?: "", bankRequest)
                       ?.g(it)
                       ?.let {
                           compositeDisposable!!.add(
                               it.s(object :
                                   DisposableObserverAdapter<PaymentInfoResponse?>(
                                       view
                                   ) {
                                   override fun onResponse(paymentUrlResponse: PaymentInfoResponse?) {
                                       view?.hideLoading()
                                       val tokenLink: String? = paymentUrlResponse?.data?.token

                                       // As in requestBankPayment, the link passes through
                                       // EncryptionUtils.encrypt with 2 as the first argument.
                                       // showBillUrl runs only when both the link and the token
                                       // are present.
                                       val encryptedLink = paymentUrlResponse?.data?.link
                                       encryptedLink?.let {
                                           val orderLink = EncryptionUtils.encrypt(2, it)
                                           tokenLink?.let {
                                               view?.showBillUrl(
                                                   it,
                                                   orderLink,
                                                   paymentUrlResponse?.info ?: ""
                                               )
                                           }
                                       }
                                   }
                               })
                           )
                       }
               }
            } else {
               schedulerProvider.io()?.let {
                   // Both a false and a null isInAppPayment land on this path.
                   dataManager.getMplToken(urlResponse.data?.token!!)
                       ?.g(it)
                       ?.let {
                           compositeDisposable!!.add(
                               it.s(object :
                                   DisposableObserverAdapter<MplTokenResponse?>(
                                       view
                                   ) {
                                   override fun onResponse(billBaseResponse: MplTokenResponse?) {
                                       view?.hideLoading()
                                       view?.showMplToken(billBaseResponse)
                                   }
                               })
                           )
                       }
               }
            }
        }
    }

    /**
     * Asynchronously requests the payment of a charity donation.
     *
     * @param charity The charity transaction request
     */
    override fun submitRequest(charity: TransactionCharity?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }

        // After the login gate, a null charity does nothing. Otherwise its amount and charityId
        // are sent, and the answer goes with the charity to submitVehicleRequest.
        charity?.let { transactionCharity ->
            view?.clearForm()
            schedulerProvider.io()?.let {
                dataManager.payGoodwillCharity(transactionCharity.amount, transactionCharity.charityId)?.g(
                    it
                )
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                                override fun onResponse(incomesResponse: PaymentUrlResponse?) {
                                    view?.hideLoading()
                                    view?.submitVehicleRequest(transactionCharity, incomesResponse, dataManager.getRequestState())
                                }
                            })
                        )
                    }
            }
        }
    }

    override fun bookFlight(request: FlightBookingRequest?, selectedFlight: FlightInfo) {
        Logger.log("BasePresenter performFlightTransaction")
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        // Analytics run before the null check on request, so a null request is still counted.
        ShopAnalytics.trackBuyAirplaneTicket()
        request?.let { flightRequest ->
            if (view == null) {
                Logger.log("BasePresenter, getView is null")
            }
            view?.clearForm()
            dataManager.bookFlight(flightRequest)?.g(schedulerProvider.io())?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view, true,true) {
                        override fun onResponse(response: PaymentUrlResponse?) {
                            view?.hideLoading()
                            // selectedFlight is not sent; it is only handed back with the answer.
                            view?.submitFlightBooking(flightRequest, selectedFlight, response, dataManager.getRequestState())
                        }

                    })
                )
            }
        }
    }

    /**
     * Clears only the flight data held by dataManager; flightInfo in this presenter is left as it
     * is.
     */
    override fun clearFlight() {
        dataManager.clearFlightData();
    }

    override fun topUpMobile(request: MobileTopUpTransactionRequest?) {
        Logger.log("BasePresenter perform Topup Transaction")
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        // The direct counter needs a non-null request with isDirect true. Both isDirect false and
        // a null request call trackBuyUssdCharge.
        if (request != null && request.isDirect) {
            ShopAnalytics.trackBuyDirectCharge()
        } else {
            ShopAnalytics.trackBuyUssdCharge()
        }
        request?.let { topUpRequest ->
            if (view == null) {
                Logger.log("BasePresenter, getView is null")
            }
            view?.clearForm()

            dataManager.payMobileTopUp(topUpRequest.mapData)?.g(schedulerProvider.io())?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view, true,true) {
                        override fun onResponse(response: PaymentUrlResponse?) {
                            view?.hideLoading()
                            // Stores the top-up number as the last used one after a response, as
                            // purchaseNetPackage does.
                            topUpRequest.mobile?.let { it1 -> dataManager.setLastMobile(it1) }
                            view?.submitMobileTopUp(topUpRequest, response, dataManager.getRequestState())
                        }
                    })
                )
            }
        }
    }

    /**
     * Returns the cached user from dataManager without a network call.
     */
    override fun getUserProfile(): User? {
        return dataManager.getUser()
    }

    /**
     * Asynchronously loads the pdf download link.
     */
    override fun verifyIdentifier(identifier: String) {
        Logger.log("BasePresenter getMehrDanaPdfDownloadLink")
        // There is no login gate. identifier is sent to getDanaMehrePdf and returned with the
        // link, which is null when the response or its data is missing.
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.getDanaMehrePdf(identifier)?.g(it)?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<MehrePdfResponse?>(
                        view
                    ) {
                        override fun onResponse(result: MehrePdfResponse?) {
                            view?.hideLoading()
                            val pdfLink = result?.data?.link
                            view?.showPdfLink(identifier, pdfLink)
                        }
                    })
                )
            }
        }
    }

    /**
     * Fetches one transaction by identifier and shows the first entry of its list as a receipt, or
     * null when the response or data is missing.
     */
    override fun loadIdentifier(identifier: String) {
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.getTransaction(identifier)?.g(it)?.let { single ->
                compositeDisposable!!.add(
                    single.s(object : DisposableObserverAdapter<TransactionResponse?>(view, true,true) {
                        override fun onResponse(response: TransactionResponse?) {
                            view?.hideLoading()
                            if (view != null) {
                                val transactions = response?.data
                                val transaction = if (response != null && transactions != null)
                                    transactions.transactions?.get(0)
                                else null
                                view?.showTransactionReceipt(transaction)
                            }
                        }
                    })
                )
            }
        }
    }

    /**
     * Sends the bank callback body to one of five dataManager calls, chosen by the runtime type of
     * body.data?.value. VerifyBody and a null value go to verifyIranKish, ValidateBody to
     * validateIranKish and ConfirmBody to confirmIranKish. InquiryBody goes to inquireIranKish
     * when isInquiry is true and to checkIranKish otherwise. Any other BaseBody subtype sends
     * nothing. Each branch handles its response in the same way.
     */
    override fun <T : BaseBody> validateIranKish(identifier: String, body: ResultBody<T>, showReceipt: Boolean,isInquiry: Boolean) {
        val resultBody = body.data?.value
         // parent lets the anonymous observers name the presenter's view field explicitly.
         val parent = this
         // The casts of body are unchecked because of type erasure; each one relies on the type
         // test of resultBody just made.
         if (resultBody is VerifyBody) {
            schedulerProvider.io()?.let {
                dataManager.verifyIranKish(identifier, body as ResultBody<VerifyBody>)?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object :
                                DisposableObserverAdapter<TransactionResponse?>(
                                    view,
                                    showError = false
                                ) {
                                override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                    parent.view?.hideLoading()
                                    val transactions = paymentUrlResponse?.data?.transactions
                                    // With showReceipt false the callback only hides loading. With
                                    // it true, the first transaction becomes the receipt when a
                                    // list is present; a null list shows no receipt.
                                    if (transactions != null && showReceipt) {
                                        parent.view?.showTransactionReceipt(transactions[0])
                                    }
                                }
                            })
                        )
                    }
            }
        } else if (resultBody is ValidateBody) {
            schedulerProvider.io()?.let {
                dataManager.validateIranKish(identifier, body as ResultBody<ValidateBody>)?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                        it.s(object :
                            DisposableObserverAdapter<TransactionResponse?>(
                                view,
                                showError = false
                            ) {
                            override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                parent.view?.hideLoading()
                                val transactions = paymentUrlResponse?.data?.transactions
                                if (transactions != null && showReceipt) {
                                    parent.view?.showTransactionReceipt(transactions[0])
                                }
                            }
                        })
                    )
                    }
            }
        } else if (resultBody is ConfirmBody) {
            schedulerProvider.io()?.let {
                dataManager.confirmIranKish(identifier, body as ResultBody<ConfirmBody>)?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object :
                                DisposableObserverAdapter<TransactionResponse?>(
                                    view,
                                    showError = false
                                ) {
                                override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                    parent.view?.hideLoading()
                                    val transactions = paymentUrlResponse?.data?.transactions
                                    if (transactions != null && showReceipt) {
                                        parent.view?.showTransactionReceipt(transactions[0])
                                    }
                                }
                            })
                        )
                    }
            }
        } else if (resultBody is InquiryBody) {
            // isInquiry picks between two endpoints for the same InquiryBody payload.
            if (isInquiry) {
               schedulerProvider.io()?.let {
                   dataManager.inquireIranKish(identifier, body as ResultBody<InquiryBody>)?.g(
                       it
                   )?.let {
                       compositeDisposable!!.add(
                           it.s(object :
                               DisposableObserverAdapter<TransactionResponse?>(
                                   view,
                                   showError = false
                               ) {
                               override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                   parent.view?.hideLoading()
                                   val transactions = paymentUrlResponse?.data?.transactions
                                   if (transactions != null && showReceipt) {
                                       parent.view?.showTransactionReceipt(transactions[0])
                                   }
                               }
                           })
                       )
                   }
               }
            } else {
               schedulerProvider.io()?.let {
                   dataManager.checkIranKish(identifier, body as ResultBody<InquiryBody>)?.g(
                       it
                   )
                       ?.let {
                           compositeDisposable!!.add(
                               it.s(object :
                                   DisposableObserverAdapter<TransactionResponse?>(
                                       view,
                                       showError = false
                                   ) {
                                   override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                       parent.view?.hideLoading()
                                       val transactions = paymentUrlResponse?.data?.transactions
                                       if (transactions != null && showReceipt) {
                                           parent.view?.showTransactionReceipt(transactions[0])
                                       }
                                   }
                               })
                           )
                       }
               }
            }
        } else if (resultBody == null) {
            // A body with no value is still sent, as a VerifyBody request.
            schedulerProvider.io()?.let {
                dataManager.verifyIranKish(identifier, body as ResultBody<VerifyBody>)?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object :
                                DisposableObserverAdapter<TransactionResponse?>(
                                    view,
                                    showError = false
                                ) {
                                override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                                    parent.view?.hideLoading()
                                    val transactions = paymentUrlResponse?.data?.transactions
                                    if (transactions != null && showReceipt) {
                                        parent.view?.showTransactionReceipt(transactions[0])
                                    }
                                }
                            })
                        )
                    }
            }
        }
    }

    /**
     * The order matters: cache and session are cleared first, then the login and registered flags
     * are reset. The view is told last, with handleResult(null), after isLoggedIn is already
     * false.
     */
    override fun clearSession() {
        dataManager.clearCache()
        dataManager.clearSession()
        dataManager.isLoggedIn = false
        dataManager.setRegistered(false)
        view?.handleResult(null)
    }

    /**
     * Verifies the payment with its MPL token and shows the receipt.
     *
     * @param paymentToken The payment url response holding the order token
     */
    override fun verifyTransaction(paymentToken: PaymentUrlResponse?, mplTokenResponse: MplTokenResponse?) {
        // Both tokens must be present, since the !! on either throws before the request. The
        // callback shows the receipt but does not call hideLoading.
        Logger.log("BasePresenter , onVerifyPayment")
        view?.clearForm()

        schedulerProvider.io()?.let {
            dataManager.validateParsian(
                paymentToken?.data?.token!!,
                mplTokenResponse?.data?.token!!
            )?.g(it)?.let {
                compositeDisposable!!.add(
                    it.s(object : DisposableObserverAdapter<TransactionResponse?>(view, true,true) {
                        override fun onResponse(paymentUrlResponse: TransactionResponse?) {
                            if (view != null) {
                                val transactions = paymentUrlResponse?.data?.transactions
                                // The first transaction of the list, or null when the response or
                                // its list is missing.
                                val transaction = if (paymentUrlResponse != null && transactions != null)
                                    transactions[0]
                                else null
                                view?.showTransactionReceipt(transaction)
                            }
                        }
                    })
                )
            }
        }
    }

    /**
     * Has no work of its own here; subclasses can override it.
     */
    override fun onViewCreated() {

    }

    /**
     * Asynchronously cancel transaction.
     *
     * @param transaction The selected transaction
     */
    override fun cancelTransaction(transaction: Transaction?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        // After the login gate, a null transaction does nothing. The view gets
        // onTransactionUpdated for any response, even a null or failed one, and hideLoading is not
        // called.
        transaction?.let { selectedTransaction ->
            view?.clearForm()
            schedulerProvider.io()?.let {
                dataManager.cancelTransaction(selectedTransaction.id)?.g(it)?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<GenericResponse?>(view) {
                            override fun onResponse(genericResponse: GenericResponse?) {
                                view?.onTransactionUpdated()
                            }
                        })
                    )
                }
            }
        }
    }

    /**
     * Loads lazily: the first call that finds a non-null generalProfits fills the cache, and later
     * calls return it without reading dataManager again. While the value stays null, every call
     * reads it again.
     */
    override fun getResultState(): ProfileApi.ProfileData.GeneralProfits? {
        Logger.log("profit -> $profit")
        if (profit == null) {
            profit = dataManager.generalProfits
            if (profit != null)
                Logger.log("profit -> $profit")
        }
        return profit
    }

    /**
     * Unlike cancelTransaction, only a response with success true updates the view. Any other
     * answer is logged as JSON through Gson, where null gives "null".
     */
    override fun removeTransaction(transaction: Transaction) {
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.removeTransaction(transaction.id)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<GenericResponse?>(view) {
                            override fun onResponse(response: GenericResponse?) {
                                if (response != null && response.success) {
                                    view?.onTransactionUpdated()
                                } else {
                                    Logger.log("CallbackWrapper result = " + Gson().toJson(response))
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * Refreshes the profile and calls onResult once the request ends, on success or error. A guest
     * gets handleResult(null) at once and onResult is not called; it is not called either when
     * io() is null.
     */
    override fun refreshUserInfo(onResult: () -> Unit) {
        if (!dataManager.isLoggedIn) {
            handleResult(null)
            return
        }

        schedulerProvider.io()?.let {

            dataManager.getUserInfo()
                ?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<UserProfileResult?>(view, showError = false) {
                            override fun onResponse(result: UserProfileResult?) {
                                handleResult(result)
                                onResult()
                            }

                            // The adapter's own error handling runs first. Then the view gets
                            // handleResult(null), which does not touch the session because the
                            // result is null.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                handleResult(null)
                                onResult()
                            }
                        })
                    )
                }
        }
    }

    /**
     * Pays a bill from the wallet credit, sending a null paymentId as an empty string. Only the
     * bill inside the response, or null, goes to showBillPayment with the original request.
     */
    override fun payFromWallet(request: BillInfoRequest) {
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.payCredit(request.billId, request.paymentId ?: "")
                ?.g(it)?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<BillPaymentHelper?>(view) {
                            override fun onResponse(billBaseResponse: BillPaymentHelper?) {
                                view?.hideLoading()
                                val billInfo = if (billBaseResponse?.data != null)
                                    billBaseResponse?.data!!.bill
                                else null
                                view?.showBillPayment(request, billInfo)
                            }
                        })
                    )
                }
        }
    }

    /**
     * Asynchronously requests an income withdrawal or a profit transfer to credit.
     *
     * @param request The transaction request
     */
    override fun transferCard(request: TransactionRequest) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }

        // Only WITHDRAWALINCOME and PROFITTOCREDIT are handled; any other type returns without a
        // sign after the login gate.
        if (request.type == TransactionRequest.TransactionType.WITHDRAWALINCOME) {
            Logger.log("BasePresenter performWithdrawalTransaction")
            // A withdrawal needs a sheba, and without one nothing is sent. Its number and the
            // amount go to performWithdrawalTransaction.
            request.sheba?.let { sheba ->
                view?.clearForm()
                schedulerProvider.io()?.let {
                    dataManager.performWithdrawalTransaction(sheba.number, request.amount)?.g(
                        it
                    )
                        ?.let {
                            compositeDisposable!!.add(
                                it.s(object : DisposableObserverAdapter<WithdrawalResponse?>(view,false, true) {
                                    override fun onResponse(withdrawalResponse: WithdrawalResponse?) {
                                        view?.hideLoading()
                                        view?.submitCardTransfer(request, withdrawalResponse)
                                    }
                                })
                            )
                        }
                }
            }
        } else if (request.type == TransactionRequest.TransactionType.PROFITTOCREDIT) {
            view?.clearForm()
            schedulerProvider.io()?.let {
                // The profit transfer uses the same call, with destination "wallet" in place of a
                // sheba number.
                dataManager.performWithdrawalTransaction(amount = request.amount, destination = "wallet")
                    ?.g(it)
                    ?.let {
                        compositeDisposable!!.add(
                            it.s(object : DisposableObserverAdapter<WithdrawalResponse?>(view,false, true) {
                                override fun onResponse(withdrawalResponse: WithdrawalResponse?) {
                                    view?.hideLoading()
                                    view?.submitProfitTransfer(request, withdrawalResponse)
                                }
                            })
                        )
                    }
            }
        }
    }

    /**
     * Asynchronously requests the payment for adding credit.
     *
     * @param request The credit transaction request
     */
    override fun transferAccount(request: AddCreditRequest?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        Logger.log("BasePresenter performAddCreditTransaction")
        // A null request stops after the log. Otherwise only the amount is sent, and the answer
        // returns with the request to submitAddCredit.
        request?.let { creditRequest ->
            view?.clearForm()
            schedulerProvider.io()?.let {
                dataManager.addCredit(creditRequest.amount)?.g(
                    it
                )?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view,true,true) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                view?.submitAddCredit(creditRequest, paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
            }
        }
    }

    /**
     * First step of a Parsian card transfer. initParsian yields a payment order; on success,
     * handleCardPayment trades its token for an MPL token and then opens the MPL screen, so
     * loading stays on across both requests. The cards and the amount are not sent here; they are
     * only carried along.
     */
    override fun initMplParsianMoneyTransfer(card: DebitCard?,mCard:DebitCard?,amount: String?) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog()
            return
        }
        view?.clearForm()

        schedulerProvider.io()?.let {
            dataManager.initParsian()?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view, showError = false) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                // A response that arrives after detach is dropped before anything
                                // else happens.
                                if (!isViewAttached) return
                                // A failure or a null response shows the default API error text
                                // and hides loading. On success, hiding the loading is left to the
                                // callback in handleCardPayment.
                                if (paymentUrlResponse != null && paymentUrlResponse.isSuccess)
                                    handleCardPayment(paymentUrlResponse,card,mCard,amount)
                                else {
                                    view?.hideLoading()
                                    view?.showErrorMessage(Base.get().getString(R.string.api_default_error))
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * Requests a download link for the ticket of transaction.id. The view receives the transaction
     * together with the link response, which may be null.
     */
    override fun saveTransaction(transaction: Transaction) {
        Logger.log("BasePresenter onGenerateTicketDownLoadLinkClick")
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.getTicketDownloadLink(transaction.id)
                ?.g(it)?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<UrlResponse?>(view) {
                            override fun onResponse(urlResponse: UrlResponse?) {
                                view?.hideLoading()

                                view?.showTicketLink(transaction, urlResponse)
                            }
                        })
                    )
                }
        }
    }

    /**
     * Loads the markups for markupKey and shows them only when the response carries a non-null
     * list; otherwise the view only gets hideLoading.
     */
    override fun applyMarkup(markupKey: String) {
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.getMarkup(markupKey)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<ApiResponse?>(view) {
                            override fun onResponse(response: ApiResponse?) {
                                view?.hideLoading()
                                response?.data?.markups?.let {
                                    view?.showMarkups(it)
                                }
                            }
                        })
                    )
                }
        }
    }

    /**
     * A police request with the same gate and flow as sendPaymentRequest, answered through
     * submitTransaction.
     */
    open fun sendFinalRequest(finishing: PoliceTransactionRequest) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        schedulerProvider.io()?.let {
            dataManager.inquirePoliceRequest(finishing)?.g(it)
                ?.let {
                    compositeDisposable!!.add(
                        it.s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                            override fun onResponse(paymentUrlResponse: PaymentUrlResponse?) {
                                view?.hideLoading()
                                view?.submitTransaction(finishing, paymentUrlResponse, dataManager.getRequestState())
                            }
                        })
                    )
                }
        }
    }

    /** The flight booking the passenger screen works on ([loadData], [startBooking]). */
    private var flightInfo: FlightInfo? = null

    /**
     * Must be called before loadData, which returns at once while flightInfo is null.
     */
    fun setFlightInfo(info: FlightInfo) {
        flightInfo = info
    }

    /**
     * Loads the passengers saved in "my information" for quick selection, then reserves the chosen
     * flights of [setFlightInfo] (reserveFlight), which answers with the request numbers and the
     * fields each passenger type must fill. The saved passengers come first so that the passenger
     * rows, made from the reservation, already offer them. Both go to the passenger screen
     * ([app.mvp.base.BaseView]).
     */
    open fun loadData() {
        // Without a flight set by setFlightInfo or startBooking, nothing runs.
        val info = flightInfo ?: return
        // When the view is not a BaseView, setPassengers and onPassengerInputsChanged are both
        // skipped, but the requests still go out.
        val passengerView = view as? app.mvp.base.BaseView
        // A missing departure or return flight is sent as an empty id; for example, no return
        // flight gives the pair (departure id, "").
        val reserve: () -> Unit = {
            val request = app.flight.model.FlightReserveRequest(
                info.departureFlightModel?.flightId ?: "",
                info.returnFlightModel?.flightId ?: "",
            )
            view?.clearForm()
            compositeDisposable.add(
                dataManager.reserveFlight(request.toMap()).g(schedulerProvider.io())
                    .s(object : DisposableObserverAdapter<app.flight.model.FlightReserveResponse>(view) {
                        override fun onResponse(result: app.flight.model.FlightReserveResponse?) {
                            view?.showProgress()
                            // Only a successful result with data reaches the passenger screen; any
                            // other answer leaves it unchanged.
                            result?.data?.takeIf { result.isSuccess }?.let { passengerView?.onPassengerInputsChanged(it) }
                        }
                    })
            )
        }
        // Guests skip the saved passengers and reserve at once.
        if (!dataManager.isLoggedIn) return reserve()
        compositeDisposable.add(
            dataManager.getMyInformationRx().g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<app.model.booking.InformationListResponse>(view, showError = false) {
                    override fun onResponse(result: app.model.booking.InformationListResponse?) {
                        // Entries without a passenger are dropped. Gender "male" maps to
                        // PassengerTitle.MR, "female" to MS, and anything else, null included, to
                        // an empty title.
                        val saved = result?.data?.passengers.orEmpty().mapNotNull { it.passenger }.map { p ->
                            app.flight.model.PassengerResponse(
                                firstName = p.firstNameFa,
                                lastName = p.lastNameFa,
                                firstNameEn = p.firstNameEn,
                                lastNameEn = p.lastNameEn,
                                title = when (p.gender) {
                                    "male" -> inquiry.PassengerTitle.MR.value
                                    "female" -> inquiry.PassengerTitle.MS.value
                                    else -> ""
                                },
                                dateOfBirth = p.birthday,
                                nationalId = p.nationalId,
                            )
                        }
                        passengerView?.setPassengers(ArrayList(saved))
                        reserve()
                    }

                    // A failed passenger load still leads to the reservation, so reserving does
                    // not depend on the saved passengers.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        reserve()
                    }
                })
        )
    }

    /** The first payment of a booking: keeps [info] as the booked flight and books it ([bookFlight]). */
    fun startBooking(request: FlightBookingRequest, info: FlightInfo) {
        // Stores info first so that later loadData calls work on the booked flight, then runs
        // bookFlight with its login gate and analytics.
        flightInfo = info
        bookFlight(request, info)
    }

    companion object {}

    //region Income and invitations (app.mvp.Presenter)
    /** One page of daily profits ([request]) for an [mvp.IncomeView]. */
    open fun getDailyIncome(request: model.IncomeRequest) {
        // Only an IncomeView gets the loading state and the rows; any other view still makes the
        // request.
        val income = view as? mvp.IncomeView
        income?.startLoading()
        compositeDisposable.add(
            dataManager.getWalletOverallDaily(request.toQueryMap())
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<api.user.WalletOverallDailyResponse?>(view) {
                    override fun onResponse(result: api.user.WalletOverallDailyResponse?) {
                        income?.stopLoading()
                        // Each row is wrapped with request.pageNumber + 1, so a request for page 0
                        // tags its rows with 1. A null result gives an empty list.
                        income?.onDailyProfitsReceived(
                            result?.items.orEmpty().map { model.IncomeDetails.DailyProfit(it, request.pageNumber + 1) },
                        )
                    }

                    // The adapter handles the error first; then stopLoading is called, as on the
                    // success path.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        income?.stopLoading()
                    }
                }),
        )
    }

    /** Page [page] (from 0) of the latest income rows for an [mvp.IncomeView]. */
    open fun getRecentlyIncome(page: Int) =
        loadIncomeRows(dataManager.getWalletLatestSummary(mapOf("page" to "$page")))

    /** Page [page] (from 0) of all wallet rows for an [mvp.IncomeView]. */
    open fun getAllDetails(page: Int) = loadIncomeRows(dataManager.getWalletDetails(page))

    /** Hands the wallet rows of [rows] to the [mvp.IncomeView], with its loading state around them. */
    private fun loadIncomeRows(rows: wa.g_2<api.user.WalletResponse>) {
        // Shared by getRecentlyIncome and getAllDetails. getRecentlyIncome sends the page as the
        // string value of "page", so 2 becomes "2"; getAllDetails passes the int as it is.
        val income = view as? mvp.IncomeView
        income?.startLoading()
        compositeDisposable.add(
            rows.g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<api.user.WalletResponse?>(view) {
                    override fun onResponse(result: api.user.WalletResponse?) {
                        income?.stopLoading()
                        // A null result or missing items give an empty list, so onDataReceived
                        // never receives null.
                        income?.onDataReceived(result?.data?.items ?: arrayListOf())
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        income?.stopLoading()
                    }
                }),
        )
    }

    /** The user's refer ids with their invitee counts, for an InviteesView. */
    open fun loadInvitees() {
        // There is no login gate and no loading state. The invitees go only to an InviteesView,
        // and a null result or list becomes an empty one.
        compositeDisposable.add(
            dataManager.getMyReferIds()
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<api.user.InviteeResponse?>(view) {
                    override fun onResponse(result: api.user.InviteeResponse?) {
                        (view as? ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView)?.showInvitees(result?.data?.invitees ?: arrayListOf())
                    }
                }),
        )
    }
    //endregion
}
