/*
 * Connects a bill-payment screen to the backend. The UI sends BillIntent values into a single
 * channel, and handleIntent's coroutine passes each one to a private method. Each method runs a
 * DataManager call through safeApiCall inside viewModelScope. Results go into six MutableStateFlow
 * fields, which the screen reads through read-only StateFlow accessors, and null in any of them
 * means not loaded or cleared. handleIntent must be started before intents are sent, because the
 * channel has no buffer and a sender waits until the loop takes the intent.
 */
package ir.mimelin.android.ui.evrato.bill.viewModel

import androidx.lifecycle.viewModelScope
import api.ApiResult
import api.safeApiCall
import app.base.BankView
import ui.payment.PaymentView
import app.bill.BillCartItem
import app.bill.BillInquiryPhone
import app.bill.BillsBatchPayment
import app.contract.BillFlowProvider
import app.contract.BillIntent
import app.contract.BillIntentHandler
import app.contract.BillListStates
import app.contract.BillRefreshable
import app.contract.BillScreenContract
import app.datamanager.DataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.inquiry.MobileOperator
import markup.ApiResponse
import app.model.booking.InformationListResponse
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * One instance implements all five bill contracts, so every screen bound to it shares the same
 * flows and channel. The inherited view can be null, so every UI call goes through ?. and is
 * skipped when no view is attached.
 */
@HiltViewModel
class BatchPaymentViewModel @Inject constructor(dataManager: DataManager) :
    BankView<PaymentView>(dataManager),
    BillScreenContract,
    BillIntentHandler,
    BillFlowProvider,
    BillListStates,
    BillRefreshable {

    /** اینتنت ورودی (کانال یگانه) */
    override fun intentChannel(): Channel<BillIntent> = intents
    /**
     * The lazy delegate creates the channel on first access, whichever of intentChannel() or
     * handleIntent reaches it first, so both always see the same instance.
     */
    private val intents: Channel<BillIntent> by lazy {
        // The trailing lambda is Channel's onUndeliveredElement. Capacity stays at the default
        // rendezvous, and intents that are never delivered, for example after the channel is
        // cancelled, are dropped with no action.
        Channel<BillIntent> { /* دور ریختن بی‌صدا */ }
    }

    /** استیت‌های خروجی */
    override fun billDataState(): StateFlow<List<BillUtilityActivity.BillData>?> = billData
    /**
     * Holds the water, gas or electricity rows, each wrapped in its own BillData subtype.
     * Whichever inquiry succeeds last replaces the list.
     */
    private val billData = MutableStateFlow<List<BillUtilityActivity.BillData>?>(null)

    override fun phoneBillsState(): StateFlow<ArrayList<BillInquiryPhone>?> = phoneBills
    /**
     * Shared by mobile-operator and landline inquiries, so a second inquiry overwrites the first.
     */
    private val phoneBills = MutableStateFlow<ArrayList<BillInquiryPhone>?>(null)

    override fun fineItemsState(): StateFlow<ArrayList<ApiResponse.FineItem>?> = fineItems
    /**
     * Written only by getUtilityMarkUp, from the second element of each value that markUpFlow
     * emits.
     */
    private val fineItems = MutableStateFlow<ArrayList<ApiResponse.FineItem>?>(null)

    override fun userBillsState(): StateFlow<List<InformationListResponse.BillItem>?> = bills
    private val bills = MutableStateFlow<List<InformationListResponse.BillItem>?>(null)

    override fun batchPaymentState(): StateFlow<BillsBatchPayment?> = batchPayment
    private val batchPayment = MutableStateFlow<BillsBatchPayment?>(null)

    override fun batchSuccessState(): StateFlow<Boolean?> = batchSuccess
    /**
     * Stays null until an add-to-cart call succeeds, then holds the server's success flag, which
     * can itself be null.
     */
    private val batchSuccess = MutableStateFlow<Boolean?>(null)

    /** map هر اینتنت به یک هندلر */
    override fun handleIntent() {
        // consumeEach takes intents one at a time, but nearly every handler only launches its own
        // coroutine and returns. Several requests can therefore run at once, and whichever
        // finishes last sets the flow.
        viewModelScope.launch {
            intentChannel().consumeEach { intent ->
                when (intent) {
                    is BillIntent.UserBills ->                          getUserBills()
                    is BillIntent.WaterInquiry ->                       inquireWaterBill(intent.value)
                    is BillIntent.ElectricityInquiry ->                 inquireElectricityBill(intent.value)
                    is BillIntent.GasInquiry ->                         inquireGasBill(intent.first, intent.second)
                    is BillIntent.PhoneInquiryByOperator ->             inquirePhoneBill(intent.first, intent.second)
                    is BillIntent.LandLineInquiry ->                    inquireLandLineBill(intent.value)
                    is BillIntent.MarkUpRequest ->                      getUtilityMarkUp(intent.value)

                    is BillIntent.GetBatchPayment ->                    getBatchPayment()
                    is BillIntent.DeleteOne ->                          deleteUserSavedBill(intent.value)
                    is BillIntent.DeleteBatch ->                        deleteBillBatchPayment(intent.value)
                    is BillIntent.AddToBatchPayment ->                  addToBatchPayment(intent.value)
                }
            }
        }
    }

    // region APIs

    override fun refreshData() {
        // Clears only the phone, utility and batch-success flows. User bills, the batch cart and
        // fine items keep their values.
        viewModelScope.launch {
            phoneBills.emit(null)
            billData.emit(null)
            batchSuccess.emit(null)
        }
    }

    override fun refreshBills() {
        viewModelScope.launch {
            // getUserBills clears bills again inside its own coroutine, so this emit only makes
            // the cleared state visible before that coroutine starts.
            bills.emit(null)
            getUserBills()
        }
    }

    private fun addToBatchPayment(cartItem: BillCartItem) {
        view?.showLoading()
        viewModelScope.launch {
            val r = safeApiCall(view = view) { dataManager.updateBillCart(cartItem) }
            // Runs after every result, including Error and the ignored else branch, to close the
            // showLoading call made before launch.
            view?.showProgress()
            when (r) {
                is ApiResult.Error -> view?.showMessage(r.error.toString())
                is ApiResult.Success -> {
                    view?.showTitleResource(R.string.successful_to_set_to_batch_list)
                    // If the response body is null, this emits null, which looks the same as the
                    // initial "nothing added yet" state.
                    batchSuccess.emit(r.data?.success)
                }
                else -> {}
            }
        }
    }

    private fun deleteBillBatchPayment(cartItem: BillCartItem) {
        view?.showLoading()
        viewModelScope.launch {
            val r = safeApiCall(view = view) { dataManager.deleteBillCart(cartItem) }
            view?.showProgress()
            when (r) {
                is ApiResult.Error -> view?.showMessage(r.error.toString())
                is ApiResult.Success -> {
                    // The cart is reloaded whenever the response body is non-null, even if
                    // isSuccess() is false. The confirmation message appears only on success.
                    r.data?.let { successResponse ->
                        if (successResponse.isSuccess()) view?.showMessage("قبض انتخابی با موفقیت از پرداخت دسته ای حذف گردید")
                        // Observers first see batchPayment as null, then the reloaded cart when
                        // getBatchPayment succeeds.
                        refreshBatchPaymentBills()
                    }
                }
                else -> {}
            }
        }
    }

    private fun refreshBatchPaymentBills() {
        viewModelScope.launch {
            batchPayment.emit(null)
            getBatchPayment()
        }
    }

    private fun inquirePhoneBill(operator: MobileOperator, phone: String) {
        view?.showLoading()
        viewModelScope.launch {
            phoneBills.emit(null)
            val r = safeApiCall(view = view) { dataManager.inquirePhoneBillByOperator(operator.value, phone) }
            view?.showProgress()
            if (r is ApiResult.Success) {
                // Three nested data levels are unwrapped. If any level is null, phoneBills stays
                // null after the reset above.
                r.data?.data?.data?.let { phoneBills.emit(it) }
            }
        }
    }

    private fun inquireLandLineBill(phone: String) {
        view?.showLoading()
        viewModelScope.launch {
            phoneBills.emit(null)
            val r = safeApiCall(view = view) { dataManager.inquirePhoneBill(phone) }
            view?.showProgress()
            if (r is ApiResult.Success) {
                r.data?.data?.data?.let { phoneBills.emit(it) }
            }
        }
    }

    private fun inquireGasBill(billId: String?, customerId: String?) {
        view?.showLoading()
        viewModelScope.launch {
            billData.emit(null)
            // Inquiry by customer id first; falls back to the bill id when that gives nothing
            val r = safeApiCall(view = view) {
                // The bill id is also used when customerId is null. If both ids are null, the
                // block returns null without any DataManager call.
                customerId?.let { dataManager.getGasBillByType(it, "customerId") }
                    ?: billId?.let { dataManager.getGasBill(it) }
            }
            view?.showProgress()
            if (r is ApiResult.Success) {
                r.data?.data?.data?.let {
                    billData.emit(it.map { row -> BillUtilityActivity.BillData.GasBillData(row) })
                }
            }
        }
    }

    private fun inquireElectricityBill(billId: String) {
        view?.showLoading()
        viewModelScope.launch {
            val r = safeApiCall(view = view) { dataManager.inquireElectricityBill(billId) }
            view?.showProgress()
            if (r is ApiResult.Success) {
                r.data?.data?.data?.let {
                    // The ElecBillData wrapper lets the screen tell these rows apart from water
                    // and gas rows in the same billData flow.
                    billData.emit(it.map { row -> BillUtilityActivity.BillData.ElecBillData(row) })
                }
            }
        }
    }

    private fun inquireWaterBill(billId: String) {
        view?.showLoading()
        viewModelScope.launch {
            billData.emit(null)
            val r = safeApiCall(view = view) { dataManager.inquireWaterBill(billId) }
            view?.showProgress()
            if (r is ApiResult.Success) {
                r.data?.data?.data?.let {
                    billData.emit(it.map { row -> BillUtilityActivity.BillData.WaterBillData(row) })
                }
            }
        }
    }

    private fun getBatchPayment() {
        view?.showLoading()
        viewModelScope.launch {
            val r = safeApiCall(view = view) { dataManager.getBillCart() }
            view?.showProgress()
            when (r) {
                is ApiResult.Error -> view?.showMessage(r.error.toString())
                is ApiResult.Success -> {
                    // The cart object is emitted as returned. A null body puts batchPayment back
                    // to its empty state.
                    batchPayment.emit(r.data)
                }
                else -> {}
            }
        }
    }

    private fun getUtilityMarkUp(billID: String) {
        setKey(billID)
        viewModelScope.launch {
            // Each MarkUpRequest starts another collector in viewModelScope. collectLatest
            // forwards the second element of every emitted pair into fineItems.
            markUpFlow().collectLatest { fineItems.emit(it.second) }
        }
    }

    private fun getUserBills() {
        viewModelScope.launch {
            bills.emit(null)
            // No loading indicator is shown here. Errors appear as a message, and bills stays null
            // after a failure.
            when (val r = safeApiCall(view = view) { dataManager.getMyInformation() }) {
                is ApiResult.Error -> view?.showMessage(r.error.toString())
                is ApiResult.Success -> {
                    // An empty list is emitted as it is, which lets the screen tell "no saved
                    // bills" apart from null.
                    r.data?.data?.bills?.let { list -> bills.emit(list) }
                }
                else -> {}
            }
        }
    }

    private fun deleteUserSavedBill(billId: String) {
        view?.showLoading()
        viewModelScope.launch {
            val r = safeApiCall(view = view) { dataManager.deleteMyInformation(billId) }
            view?.showProgress()
            when (r) {
                is ApiResult.Error -> view?.showMessage(r.error.toString())
                is ApiResult.Success -> {
                    r.data?.let {
                        // The saved-bills list is replaced with the one carried in the delete
                        // response itself, with no separate reload. If that response has no bills,
                        // the old list stays.
                        view?.showMessage("حذف با موفقیت انجام شد")
                        it.data?.bills?.let { list -> bills.emit(list) }
                    }
                }
                else -> {}
            }
        }
    }

    // endregion
}
