package app.inquiry

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillWater
import app.bill.DataRecord
import app.bill.EmptyRecord
import api.bill.BillInfo2
import api.bill.BillPaymentHelper
import app.flight.model.FlightInfo
import inquiry2.ItemInfo
import inquiry2.TransactionInfo
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.InquiryItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class InquiryAdapter(
    val list: MutableList<InquiryItem>,
    private val onBuyClickListener: (InquiryItem) -> Unit,
    private val onDetailsClickListener: ((String) -> Unit)? = null
) : RecyclerView.Adapter<InquiryAdapter.InquiryViewHolder>() {

    /**
     * Must be set through setRecyclerView before the first onCreateViewHolder, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rv: RecyclerView

    /** The list of internet packages: [onItemClick] gets the chosen package row. */
    constructor(operators: MutableList<InquiryItem>, onItemClick: (InquiryItem) -> Unit) : this(operators, onItemClick, null)

    // Loading state of the buy button, pushed to every bound item
    val detailsVisible: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    sealed class InquiryItem(var isShowingDetails: Boolean = false) {
        /** [isShowingDetails] under the name the item view toggles; null sets false. */
        var showingDetails: Boolean?
            get() = isShowingDetails
            set(value) {
                isShowingDetails = value == true
            }

        class NumberedItem(val data: ItemInfo.ItemDetail, isShowingDetails: Boolean, var dataNumber : Int = 1)    : InquiryItem(isShowingDetails) {
            /** A freeway toll as one row: the freeway (its subtitle) and the total of its passes. */
            constructor(item: ItemInfo.Item, isChecked: Boolean) : this(
                ItemInfo.ItemDetail(item.title, item.details?.sumOf { it.amount } ?: 0L, item.details?.firstOrNull()?.dateTime, item.title),
                isChecked,
            )
        }
        class PersonItem(val fullName : String,
                         val time: String,
                         var dataNumber : Int = 1,
                         val data: ArrayList<Transaction.ExtraInfo?>? = null,
                         isShowingDetails: Boolean = true) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** A licence holder: [name], the licence's [registrationDate] and its [extraInfo] rows. */
            constructor(name: String, registrationDate: String, extraInfo: ArrayList<Transaction.ExtraInfo?>?) :
                this(fullName = name, time = registrationDate, data = extraInfo)
        }

        // location-based fines
        class LocationFineItem(
            val location: String,
            val time: String,
            val finesPrice: String,
            val data: ArrayList<Transaction.ExtraInfo?>? = null,
            isShowingDetails: Boolean = true,
            val billId: String,
            val paymentId: String,
            val uniqueId: String,
            val isPayed : Boolean = false
        ) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** One itemized fine: where and when ([dateTime]) with its [finesDetails] rows. */
            constructor(
                location: String, dateTime: String, finesPrice: String, finesDetails: List<Transaction.ExtraInfo>,
                billId: String, paymentId: String, uniqueId: String,
            ) : this(location, dateTime, finesPrice, ArrayList<Transaction.ExtraInfo?>(finesDetails), true, billId, paymentId, uniqueId)

            /** A past inquiry's itemized fine: [inquiryId] ties the payment to it. */
            constructor(
                location: String, time: String, finesPrice: String, data: ArrayList<Transaction.ExtraInfo?>?,
                billId: String, paymentId: String, inquiryId: String, isPaid: Boolean,
            ) : this(location, time, finesPrice, data, true, billId, paymentId, inquiryId, isPaid)
        }

        class PayableLocationItem(
            val location: String,
            val time: String,
            val finesPrice: String,
            val data: ArrayList<Transaction.ExtraInfo?>? = null,
            isShowingDetails: Boolean = true,
            val billId: String,
            val paymentId: String,
            val uniqueId: String,
            val isPayed : Boolean = false
        ) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** One itemized fine: where and when ([dateTime]) with its [finesDetails] rows. */
            constructor(
                location: String, dateTime: String, finesPrice: String, finesDetails: List<Transaction.ExtraInfo>,
                billId: String, paymentId: String, uniqueId: String,
            ) : this(location, dateTime, finesPrice, ArrayList<Transaction.ExtraInfo?>(finesDetails), true, billId, paymentId, uniqueId)
        }

        // plaque-based fines
        class PlaqueFineItem(
            val plaqueNumber: String,
            val time: String,
            val finesPrice: String,
            val data: ArrayList<Transaction.ExtraInfo?>? = null,
            isShowingDetails: Boolean = true,
            val billId: String,
            val paymentId: String,
            val uniqueId: String,
            val hasPay : Boolean = false,
            val isPayed : Boolean = false
        ) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** A fine of a plate without itemized details: [location] is shown where the time goes. */
            constructor(
                plateNumber: String, location: String, finesPrice: String, finesDetails: List<Transaction.ExtraInfo>,
                billId: String, paymentId: String, uniqueId: String,
            ) : this(plateNumber, location, finesPrice, ArrayList<Transaction.ExtraInfo?>(finesDetails), true, billId, paymentId, uniqueId)

            /** A past inquiry's fine: [inquiryId] ties the payment to it; [makeButtonVisible] offers paying. */
            constructor(
                plaqueNumber: String, time: String, finesPrice: String, data: ArrayList<Transaction.ExtraInfo?>?,
                billId: String, paymentId: String, inquiryId: String, makeButtonVisible: Boolean, isPaid: Boolean,
            ) : this(plaqueNumber, time, finesPrice, data, true, billId, paymentId, inquiryId, makeButtonVisible, isPaid)
        }

        class PayablePlaqueItem(
            val plaqueNumber: String,
            val time: String,
            val finesPrice: String,
            val data: ArrayList<Transaction.ExtraInfo?>? = null,
            isShowingDetails: Boolean = true,
            val billId: String,
            val paymentId: String,
            val uniqueId: String,
            val hasPay : Boolean = false,
            val isPayed : Boolean = false
        ) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** A fine of a plate without itemized details: [location] is shown where the time goes. */
            constructor(
                plateNumber: String, location: String, finesPrice: String, finesDetails: List<Transaction.ExtraInfo>,
                billId: String, paymentId: String, uniqueId: String,
            ) : this(plateNumber, location, finesPrice, ArrayList<Transaction.ExtraInfo?>(finesDetails), true, billId, paymentId, uniqueId)

            /** A past inquiry's fine: [inquiryId] ties the payment to it; [makeButtonVisible] offers paying. */
            constructor(
                plaqueNumber: String, time: String, finesPrice: String, data: ArrayList<Transaction.ExtraInfo?>?,
                billId: String, paymentId: String, inquiryId: String, makeButtonVisible: Boolean, isPaid: Boolean,
            ) : this(plaqueNumber, time, finesPrice, data, true, billId, paymentId, inquiryId, makeButtonVisible, isPaid)
        }

        // license items
        class LicenseItem(
            val title: String,
            val time: String,
            val licenseNumber: String,
            val data: ArrayList<Transaction.ExtraInfo?>? = null,
            isShowingDetails: Boolean = true
        ) : InquiryItem(isShowingDetails) {
            /** [data] as title / description rows. */
            val extraInfo: List<BillWater.ExtraInfo>? get() = data.asInfoRows()

            /** A licence result: [label] is shown where the time goes, [infoItems] are its rows. */
            constructor(title: String, label: String, licenseNumber: String, infoItems: ArrayList<Transaction.ExtraInfo?>?) :
                this(title, time = label, licenseNumber = licenseNumber, data = infoItems)
        }

        class DataItem(val data: DataRecord, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class ListItem(val data: app.bill.BillGas, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class FineItem(val data: app.bill.BillInquiryPhone, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class FineStatusItem(val data: app.bill.BillInquiryPhone, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class ChargeItem(val data: BillPaymentHelper.BillInfo, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class DeviceItem(val data: BillWater, isShowingDetails: Boolean = false) : InquiryItem(isShowingDetails)
        class OperatorItem(val data: BillInfo2.BillDetail, isShowingDetails: Boolean = false, val operator: String?) : InquiryItem(isShowingDetails) {
            /** Whether the row draws its divider. */
            var showDivider: Boolean = true

            /** The package row for the operator [selectedOperator] chose. */
            constructor(data: BillInfo2.BillDetail, selectedOperator: String?, showDivider: Boolean = true) :
                this(data, false, selectedOperator) {
                this.showDivider = showDivider
            }
        }
        // Data is assigned after construction and stays null until then.
        class EmptyItem : InquiryItem(false) {
            var data: EmptyRecord? = null
        }
        class FlightItem(
            val data: FlightModel,
            val info: FlightInfo,
            isShowingDetails: Boolean = false
        ) : InquiryItem(isShowingDetails) {
            /** [data] under the name the flight result screen reads. */
            val flight: FlightModel get() = data
        }
        // Transaction rows always start with details hidden.
        class TransactionItem(
            val data: TransactionInfo.TransactionDetail,
        ) : InquiryItem(false)

    }

    /** The shown rows ([list]); sorting them in place and notifying reorders the list. */
    val items: MutableList<InquiryItem> get() = list

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<InquiryItem>) {
        // The held list is refilled in place rather than replaced, so anyone holding adapter.list
        // keeps seeing the current items.
        this.list.clear()
        this.list.addAll(list)
        // No diff is computed, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    inner class InquiryViewHolder(
        private val inquiryItemView: InquiryItemView,
        private val onBuyClickListener: (InquiryItem) -> Unit
    ) : RecyclerView.ViewHolder(inquiryItemView) {

        // The loading-state collector of the current bind.
        var collectJob: Job? = null

        fun onBind(inquiryModels: InquiryItem, position: Int) {

            if (inquiryModels is InquiryItem.NumberedItem) {
                // The stored number is overwritten on every bind with the row's 1-based position,
                // so the value given at construction only matters until the row is first shown.
                inquiryModels.dataNumber = position
            }

            if (inquiryModels is InquiryItem.PersonItem) {
                inquiryModels.dataNumber = position
            }

            inquiryItemView.layoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(
                LayoutParamsBuilder.matchParent,
                LayoutParamsBuilder.wrapContent,
                Gravity.CENTER,
                8f, 4f, 8f, 4f
            )

            inquiryItemView.setOnBuyButtonClick {
                onBuyClickListener(inquiryModels)
            }

            // Every bound row starts collapsed, even item types that default to showing details
            // such as PersonItem.
            inquiryModels.isShowingDetails = false
            inquiryItemView.inquiryModels = inquiryModels

            collectJob?.cancel()
            collectJob = CoroutineScope(Dispatchers.Main).launch {
                detailsVisible.collect {
                    // Null is the initial state and means nothing has been reported yet, so the
                    // button is left alone. A StateFlow hands its current value to each new
                    // collector, so a freshly bound row picks up the latest loading state at once.
                    if (it != null)
                        inquiryItemView.setBuyLoading(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InquiryViewHolder {
        // The view gets the RecyclerView and the optional details callback. A null callback is
        // passed through as is.
        val inquiryView = InquiryItemView(parent.context, rv, onDetailsClickListener)
        return InquiryViewHolder(inquiryView) { onBuyClickListener(it) }
    }

    override fun onBindViewHolder(holder: InquiryViewHolder, position: Int) {
        // Rows are numbered from 1, so list index 0 is bound as number 1 and index 4 as number 5.
        holder.onBind(list[position], position + 1)
    }

    override fun onViewRecycled(holder: InquiryViewHolder) {
        holder.collectJob?.cancel()
        holder.collectJob = null
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun hideAllDetails() {
        // Only the flags change here. Notifying every row makes each one rebind and draw
        // collapsed.
        list.forEach { it.isShowingDetails = false }
        notifyDataSetChanged()
    }

    fun setRecyclerView(rv: RecyclerView) {
        this.rv = rv
    }

    /** The list the rows are shown in ([setRecyclerView]). */
    var recyclerView: RecyclerView
        @JvmName("recyclerViewValue") get() = rv
        @JvmName("recyclerViewSet") set(value) = setRecyclerView(value)
}

/** The non-null entries as the item view's title / description rows (key / value). */
private fun List<Transaction.ExtraInfo?>?.asInfoRows(): List<BillWater.ExtraInfo>? =
    this?.filterNotNull()?.map { BillWater.ExtraInfo(it.key, it.value) }
