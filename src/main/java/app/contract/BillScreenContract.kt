package app.contract

import app.bill.BillInquiryPhone
import app.inquiry.BillCategory
import app.inquiry.InquiryAdapter
import batch.BatchPaymentAction
import batch.BatchPaymentData
import batch.BatchPaymentHandler
import billing.BatchPaymentContract
import billing.BillEvents
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import viewmodel.BillEvent
import viewmodel.BillViewModel

/**
 * Joins the views that the bill screens take of one bill view model (utility, phone and "my
 * bills") to its intent channel and states: every screen event becomes a [BillIntent], and every
 * screen flow is read from the view model's states.
 */
interface BillScreenContract :
    BillViewModel,
    BatchPaymentHandler,
    BatchPaymentContract,
    BillIntentHandler,
    BillListStates,
    BillFlowProvider,
    BillRefreshable {

    /** Keeps the screen as the view; true only for the first screen attached. */
    fun attachFirst(view: Any): Boolean

    override fun attach(view: Any) {
        if (attachFirst(view)) handleIntent()
    }

    override fun bind(view: Any) = attach(view)

    override fun attachView(view: Any) = attach(view)

    override fun refresh() = refreshBills()

    override val events
        get() = IntentSender<BillEvent> {
            intentChannel().send(
                when (it) {
                    is BillEvent.MarkupRequest -> BillIntent.MarkUpRequest(it.markupKey)
                    BillEvent.LoadSavedBills -> BillIntent.UserBills
                    is BillEvent.GasInquiry -> BillIntent.GasInquiry(it.billId, it.subscriptionCode)
                    is BillEvent.ElecInquiry -> BillIntent.ElectricityInquiry(it.billId)
                    is BillEvent.WaterInquiry -> BillIntent.WaterInquiry(it.billId)
                },
            )
        }

    override val actionChannel
        get() = IntentSender<BatchPaymentAction> {
            intentChannel().send(
                when (it) {
                    BatchPaymentAction.GetFavorites -> BillIntent.UserBills
                    is BatchPaymentAction.InquiryLandLine -> BillIntent.LandLineInquiry(it.phone)
                    is BatchPaymentAction.InquiryMobile -> BillIntent.PhoneInquiryByOperator(it.operator, it.phone)
                },
            )
        }

    override val eventChannel
        get() = IntentSender<BillEvents> {
            intentChannel().send(
                when (it) {
                    BillEvents.GetBills -> BillIntent.UserBills
                },
            )
        }

    override val savedBills get() = userBillsState()

    override val billsFlow get() = userBillsState()

    override val inquiryResult get() = billDataState()

    override val guides get() = fineItemsState()

    /** The saved mobile and landline bills, each shown by its number and title. */
    override val favorites
        get() = userBillsState().filterNotNull().map { saved ->
            saved.filter { it.bill?.type == BillCategory.MOBILE.value || it.bill?.type == BillCategory.LANDLINE.value }
                .map<_, InquiryAdapter.InquiryItem> {
                    InquiryAdapter.InquiryItem.FineStatusItem(
                        BillInquiryPhone(
                            billId = it.bill?.phoneNumber ?: "",
                            type = it.bill?.type ?: "",
                            persianDescription = it.title ?: "",
                        ),
                    )
                }
        }

    /** Each phone inquiry result; an empty result carries no data, so no confirm screen opens. */
    override val inquiryState
        get() = phoneBillsState().filterNotNull().map<_, BatchPaymentData> {
            BatchPaymentData.Data(BatchPaymentData.InquiryPayload(it.takeIf { bills -> bills.isNotEmpty() }), it)
        }
}
