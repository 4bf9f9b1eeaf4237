package app.mvp.base

import androidx.lifecycle.MutableLiveData
import billinfo.BillInfo
import api.bill.BillPaymentHelper
import profile.ProfileApi.ProfileData.GeneralProfits
import profile.UserProfileResult
import mpl.MplTokenResponse
import gateway.BaseBody
import api.response.PaymentUrlResponse
import account.ContactInfo
import account.User
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import response.ResultBody
import ui.payment.PaymentView

/**
 * Presenter contract for payment screens. View callbacks reach V only between attachView and
 * detachView. V is left unbounded so screens can hold the contract under their own view type;
 * the implementation ([BasePresenter]) needs a [PaymentView].
 */
interface PaymentPresenter<V> {

    fun attachView(view: V)

    fun selectPhoneNumber(userPhoneNumber: ContactInfo, position: Int)

    /**
     * The outcome is posted to liveData rather than returned, as a string paired with a flag.
     */
    fun fetchIdentifier(identifier: String, liveData: MutableLiveData<Pair<String, Boolean>>)

    fun purchaseNetPackage(request: NetPackageTransactionRequest?)

    fun handleUrlResponse(mUrlResponse: PaymentUrlResponse?)

    fun hasPendingRequest(): Boolean

    fun handleResult(result: UserProfileResult?)

    fun payBillInfo(mRequest: BillMobileInfoRequest, billInfo: BillInfo?)

    fun getSavedDestinationCards(): ArrayList<SavedDestinationCard>

    fun handleTokenResponse(mUrlResponse: PaymentUrlResponse?, deviceId: String?)

    fun submitRequest(request: TransactionCharity?)

    fun bookFlight(request: FlightBookingRequest?, flightInfo: FlightInfo)

    fun clearFlight()

    fun topUpMobile(request: MobileTopUpTransactionRequest?)

    fun refreshTransactions()

    fun getUserProfile(): User?

    fun verifyIdentifier(identifier: String)

    fun loadIdentifier(identifier: String)

    /**
     * By default the result is shown and the call is not treated as an inquiry.
     */
    fun <T : BaseBody> validateIranKish(identifier: String, body: ResultBody<T>, showResult: Boolean = true, isInquiry: Boolean = false)

    fun clearSession()

    fun handleMplToken(mUrlResponse: PaymentUrlResponse, mMplTokenResponse: MplTokenResponse)

    fun detachView()

    fun sendTransaction(transaction: Transaction)

    fun getResultState(): GeneralProfits?

    fun cancelTransaction(transaction: Transaction?)

    /**
     * onFinish defaults to a no-op, so callers that need no completion hook can omit it.
     */
    fun refreshUserInfo(onFinish: () -> Unit = {})

    fun payFromWallet(request: BillTransactionRequest)

    fun transferCard(request: TransactionRequest)

    fun transferAccount(request: AddCreditRequest?)

    /**
     * Every argument defaults to null, so the transfer can start with nothing prefilled.
     */
    fun initMplParsianMoneyTransfer(sourceCard: DebitCard? = null, destinationCard: DebitCard? = null, amount: String? = null)

    fun applyMarkup(markupKey: String)

    fun payBill(mRequest: BillTransactionRequest, billInfo: BillPaymentHelper.BillDetails?)

    fun saveDeviceBank(deviceId: String, bank: String)

    fun saveTransaction(transaction: Transaction)

    /** Looks the bill up by its ids; the view gets it through onBillInfoLoaded. */
    fun inquireBill(request: BillTransactionRequest)

    // The names below are the ones some screens call; each hands on to its member above.

    fun onAttach(view: V) = attachView(view)

    fun onDetach() = detachView()

    /** Refreshes the signed-in user with nothing to do afterwards. */
    fun refreshUserInfoDefault() = refreshUserInfo()

    fun currentUser(): User? = getUserProfile()

    fun onMarkupClick(markupKey: String) = applyMarkup(markupKey)

    /** Loads and shows the markups (guide rows) under [markupKey]. */
    fun loadMarkups(markupKey: String) = applyMarkup(markupKey)

    fun profitInfo(): GeneralProfits? = getResultState()

    fun getGeneralProfits(): GeneralProfits? = getResultState()

    /** The general profits as the phone bill screen reads them (its markup badge). */
    fun getMarkupInfo(): GeneralProfits? = getResultState()

    fun addCredit(request: AddCreditRequest) = transferAccount(request)
}

/**
 * Reports to [view] from now on; a null view leaves the current one. An extension, not a member:
 * a member would clash on the JVM with the `view` property setter of [BasePresenter].
 */
fun <V> PaymentPresenter<V>.setView(view: V?) {
    view?.let { attachView(it) }
}
