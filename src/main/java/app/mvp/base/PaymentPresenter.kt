package app.mvp.base

import androidx.lifecycle.MutableLiveData
import api.base.BaseResponse
import api.bill.BillInfo
import api.bill.BillInquiry
import api.common.ProfileApi.ProfileData.GeneralProfits
import api.common.SafeResult
import api.mpl.MplTokenResponse
import api.response.ApiBody
import api.response.PaymentUrlResponse
import api.user.ContactInfo
import api.user.User
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.CardTransactionRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import ui.payment.PaymentView

/**
 * Presenter contract for payment screens. View callbacks reach V only between attachView and
 * detachView.
 */
interface PaymentPresenter<V : PaymentView> {

    fun attachView(view: V)

    fun selectPhoneNumber(userPhoneNumber: ContactInfo, position: Int)

    /**
     * The outcome is posted to liveData rather than returned, as a string paired with a flag.
     */
    fun fetchIdentifier(identifier: String, liveData: MutableLiveData<Pair<String, Boolean>>)

    fun purchaseNetPackage(request: NetPackageTransactionRequest)

    fun handleUrlResponse(mUrlResponse: PaymentUrlResponse)

    fun hasPendingRequest(): Boolean

    fun handleResult(result: SafeResult)

    fun payBillInfo(mRequest: BillMobileInfoRequest, billInfo: BillInfo)

    fun getSavedDestinationCards(): ArrayList<SavedDestinationCard>

    fun handleTokenResponse(mUrlResponse: PaymentUrlResponse, deviceId: String)

    fun submitRequest(request: TransactionCharity)

    fun bookFlight(request: FlightBookingRequest, flightInfo: FlightInfo)

    fun clearFlight()

    fun topUpMobile(request: MobileTopUpTransactionRequest)

    fun refreshTransactions()

    fun getUserProfile(): User?

    fun verifyIdentifier(identifier: String)

    fun loadIdentifier(identifier: String)

    /**
     * By default the result is shown and the call is not treated as an inquiry.
     */
    fun <T : BaseResponse> validateIranKish(identifier: String, body: ApiBody<T>, showResult: Boolean = true, isInquiry: Boolean = false)

    fun clearSession()

    fun handleMplToken(mUrlResponse: PaymentUrlResponse, mMplTokenResponse: MplTokenResponse)

    fun detachView()

    fun sendTransaction(transaction: Transaction)

    fun getResultState(): GeneralProfits?

    fun cancelTransaction(transaction: Transaction)

    /**
     * onFinish defaults to a no-op, so callers that need no completion hook can omit it.
     */
    fun refreshUserInfo(onFinish: () -> Unit = {})

    fun payFromWallet(request: BillTransactionRequest)

    fun transferCard(request: CardTransactionRequest)

    fun transferAccount(request: AddCreditRequest)

    /**
     * Every argument defaults to null, so the transfer can start with nothing prefilled.
     */
    fun initMplParsianMoneyTransfer(sourceCard: DebitCard? = null, destinationCard: DebitCard? = null, amount: String? = null)

    fun applyMarkup(markupKey: String)

    fun payBill(mRequest: BillTransactionRequest, billInfo: BillInquiry.Info)

    fun saveDeviceBank(deviceId: String, bank: String)

    fun saveTransaction(transaction: Transaction)
}
