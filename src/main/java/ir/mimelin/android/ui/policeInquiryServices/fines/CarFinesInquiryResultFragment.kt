/*
 * Shows the result of a traffic-fines inquiry for a car or a motorcycle and starts payment of
 * those fines. onCreateView builds the whole screen in code: a total-price row, two plate views
 * that start hidden, a list and a pay button. onViewCreated then reads the inquiry type and
 * transaction from the navigation arguments. It shows the matching plate, fills the total and the
 * list, and wires the pay button to one of four companion handlers. Both the per-item buy buttons
 * in the adapter and the main button end in CharityPresenter.payBill, so the presenter must be
 * attached before either can be pressed.
 */
package ir.mimelin.android.ui.policeInquiryServices.fines

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillTransactionRequest
import carplate.CarPlateForm
import carplate.createCarPlateForm
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.base.view.BaseFragment
import app.inquiry.BillCategory
import app.inquiry.InquiryAdapter
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import javax.inject.Inject
import ui.motorfines.PlateFormView
import motorplate.createPlateForm
import navargs.InquiryResultArgs
import navargs.WebViewArgs
import androidx.navigation.fragment.findNavController
import org.jetbrains.anko.constraint.layout.constraintLayout
import api.bill.BillPaymentHelper
import presenter.CharityPresenter
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.recyclerView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import utils.setGone
import utils.setVisible

/**
 * Hilt-injected fragment whose views are all created in code rather than inflated, so every view
 * field below is assigned in onCreateView and must not be read before it runs.
 */
@SuppressLint("SetTextI18n")
@AndroidEntryPoint(BaseFragment::class)
class CarFinesInquiryResultFragment : Hilt_CarFinesInquiryResultFragment() {

    /**
     * Receives every payment request from this screen, from both list items and the pay button; it
     * is attached to this fragment in onViewCreated.
     */
    @Inject
    lateinit var mPresenter: CharityPresenter

    /**
     * Car plate form, created hidden; showPlaque reveals it only for car inquiry types.
     */
    private lateinit var plaqueUi: CarPlateForm
    /**
     * Motorcycle plate form, created hidden; it sits inside motorLayout, so both must be made
     * visible together.
     */
    private lateinit var motorPlaqueUi: PlateFormView
    /**
     * Half-width wrapper around motorPlaqueUi, assigned from inside the layout DSL in
     * onCreateView.
     */
    private lateinit var motorLayout: LinearLayout
    private lateinit var btnPay: MaterialButton
    /**
     * Filled only by showTotalPrice; it stays empty if the inquiry carries no amount.
     */
    private lateinit var tvTotalPrice: TextView
    private lateinit var tvTitle: TextView
    /**
     * Created on first use with an empty list; onViewCreated replaces the items through
     * updateItems. The buy callback handles only the two location-based item types and builds a
     * payment from that item's own fields, not from the inquiry totals.
     */
    private val adapter by lazy {
        InquiryAdapter(
            list = arrayListOf(),
            onBuyClickListener = { inquiryModel ->
                when (val inquiry = inquiryModel) {
                    is InquiryAdapter.InquiryItem.LocationFineItem -> {
                        // finesPrice already holds the amount divided by ten as text, so it is
                        // used directly as the toman price.
                        val billInfo = BillPaymentHelper.BillInfo().apply {
                            this.title = ""
                            this.category = BillCategory.CarFines.typeId
                            this.priceToman = inquiry.finesPrice
                            // Appending a "0" turns the divided figure back into the full amount.
                            // For example, finesPrice "25000" gives priceRial "250000", the same
                            // string that is sent as amount below.
                            this.priceRial = inquiry.finesPrice + "0"
                        }
                        // The request carries the item's own bill and payment ids, so each fine in
                        // the list is paid separately; a missing uniqueId is sent as an empty
                        // string.
                        mPresenter.payBill(
                            BillTransactionRequest(
                                billId = inquiry.billId,
                                paymentId = inquiry.paymentId,
                                amount = inquiry.finesPrice + "0",
                                uniqueId = inquiry.uniqueId ?: ""
                            ),
                            billInfo
                        )
                    }

                    is InquiryAdapter.InquiryItem.PayableLocationItem -> {
                        // Same as the car branch, but tagged with the motorcycle fines category so
                        // the payment is recorded under that bill type.
                        val billInfo = BillPaymentHelper.BillInfo().apply {
                            this.title = ""
                            this.category = BillCategory.MotorFines.typeId
                            this.priceToman = inquiry.finesPrice
                            this.priceRial = inquiry.finesPrice + "0"
                        }
                        mPresenter.payBill(
                            BillTransactionRequest(
                                billId = inquiry.billId,
                                paymentId = inquiry.paymentId,
                                amount = inquiry.finesPrice + "0",
                                uniqueId = inquiry.uniqueId ?: ""
                            ),
                            billInfo
                        )
                    }

                    else -> {
                        // Do nothing for unexpected types
                    }
                }
            },
            onDetailsClickListener = { position ->

                toggleDetails(
                    position, true
                )
            }
        )
    }
    /**
     * Assigned in onCreateView and bound to the adapter in onViewCreated.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the inquiry type name and the transaction that onViewCreated renders; nothing on this
     * screen fetches data itself.
     */
    private val mArgs: InquiryResultArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Builds the layout in a fixed order. The plate forms, list, button and text views are created
     * first, then placed into a vertical column inside a ConstraintLayout, with the pay button
     * pinned to the bottom.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Both plate forms start gone so that only the one picked by showPlaque appears; if the
        // inquiry is missing, neither is shown.
        plaqueUi = createCarPlateForm(requireContext()).apply {
            setGone(this.root)
        }

        motorPlaqueUi = createPlateForm(requireContext()).apply {
            setGone(this.root)
        }

        // The list is forced left-to-right while the root is right-to-left, so rows lay out in LTR
        // order.
        recyclerView = requireContext().recyclerView {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // Pay button built from the Material unelevated style. Its corner radius equals its
        // height, which gives fully rounded ends.
        btnPay = MaterialComponentsStyles(requireContext()).button.unelevated {
            cornerRadius = context.resources.getDimension(R.dimen.button_height).toInt()
            height = context.resources.getDimension(R.dimen.button_height).toInt()
            // State lists match the first entry that fits: an enabled button uses the primary
            // color, and any other state falls through to the disabled color.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)
                ), intArrayOf(ContextCompat.getColor(context, R.color.primary), ContextCompat.getColor(context, R.color.disabled))
            )
            includeFontPadding = false
            setTextColor(color(R.color.white))
            typeface = ResourcesCompat.getFont(context, R.font.iransans_fa)
            textSize = 14f
            setText(R.string.submit)
            // Removing the default top and bottom insets makes the drawn button match the height
            // set above.
            setInsetBottom(0)
            setInsetTop(0)
            setRippleColorResource(R.color.colorPrimary)
        }

        // Left unstyled here, because showTotalPrice supplies a fully styled text.
        tvTotalPrice = requireContext().textView()

        tvTitle = requireContext().textView {
            textSize = 14f
            typeface = FontUtils.getDefaultTypeface(requireContext())
            text = "جزئیات خلافی "
            setTextColor(color(R.color.secondaryDark))
        }

        // RTL root: in the rows below, START places views on the right and END places them on the
        // left.
        return requireContext().constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            add(verticalLayout {
                add(frameLayout {
                    add(textView {
                        textSize = 14f
                        typeface = FontUtils.getDefaultTypeface(requireContext())
                        text = "مجموع کل خلافی"
                        setTextColor(color(R.color.secondaryDark))
                    }, lParams(gravity = Gravity.START or Gravity.CENTER_VERTICAL))
                    // Under the RTL root this puts the formatted total on the left edge, opposite
                    // the label.
                    add(tvTotalPrice, lParams(gravity = Gravity.END or Gravity.CENTER_VERTICAL))
                }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    rightMargin = dip(16)
                    leftMargin = dip(16)

                })

                // The car plate and the motorcycle wrapper share one FrameLayout and would
                // overlap; only one of them is ever made visible.
                add(frameLayout {
                    add(plaqueUi.root, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    // With weightSum 2 and two children of weight 1 and width 0, the empty spacer
                    // takes one half of the row and the motorcycle plate the other half.
                    add(view(::LinearLayout) {
                        weightSum = 2f
                        // Captures this LinearLayout so showPlaque can reveal it later.
                        motorLayout = this
                        setGone(this)
                        add(view<View>(), lParams(
                            width = 0, height = dip(50)
                        ) {
                            weight = 1f
                        })
                        add(
                            motorPlaqueUi.root, lParams(
                                width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT
                            ) {
                                weight = 1f
                            }
                        )
                    }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    topMargin = dip(16)
                    rightMargin = dip(16)
                    leftMargin = dip(16)
                })

                add(tvTitle, lParams {
                    topMargin = dip(24)
                    rightMargin = dip(16)
                    leftMargin = dip(16)
                })
                // The list takes the remaining height of the column.
                add(recyclerView, lParams(
                    width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT
                ) {
                    topMargin = dip(16)
                    // The 90dp bottom margin keeps the last rows clear of the pay button, which
                    // floats over the bottom of the screen.
                    bottomMargin = dip(90)
                })
            }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                topMargin = dip(24)
                // Only the top of the column is constrained, so it hangs from the top of the root.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID

            })
            add(btnPay, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                bottomMargin = dip(20)
                // Pins the pay button to the bottom of the root, 20dp above the edge.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = dip(16)
                rightMargin = dip(16)
            })
        }
    }

    /**
     * Attaches the presenter and binds the adapter before any content is shown. Each branch below
     * then sets the plate, the toolbar title, the total, the pay action and the list items for one
     * inquiry type.
     */
    override fun onViewCreated(view: View) {
        mPresenter.attachView(this)
        recyclerView.adapter = this.adapter

        // Gives the adapter a reference to the list it is attached to.
        this.adapter.setRecyclerView(recyclerView)

        // Enum valueOf throws IllegalArgumentException if inquiryType is not an exact constant
        // name, so the argument must match one of the InquiryType names.
        when (Transaction.Inquiry.InquiryType.valueOf(mArgs.inquiryType)) {
            // Single-bill car case: the whole inquiry is shown as one list item, and the main
            // button pays inquiry.amount.
            Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails -> {
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            showPlaque(true, inquiry.plateNumber ?: "")
                            // The handler captures this inquiry, so the button pays exactly what
                            // is shown here.
                            btnPay.setOnClickListener {
                                onCarPayClick(inquiry, this@CarFinesInquiryResultFragment, it)
                            }
                            inquiry.amount?.let { amount ->
                                showTotalPrice(amount)
                            }
                            // Builds the labelled rows shown in the item's expandable details:
                            // plate, complaint status and complaint code, with missing values
                            // shown as empty text.
                            val finesDetails = mutableListOf<Transaction.ExtraInfo>()
                            finesDetails.add(Transaction.ExtraInfo("پلاک خودرو", inquiry.plateNumber ?: ""))
                            finesDetails.add(Transaction.ExtraInfo("وضعیت شکایت", inquiry.complaintStatus ?: ""))
                            finesDetails.add(Transaction.ExtraInfo("کد شکایت", inquiry.complaintCode ?: ""))
                            // One plaque item carries the whole inquiry. Its finesPrice is amount
                            // divided by ten, for example 1250000 becomes "125000".
                            val fineDetailsItems = mutableListOf<InquiryAdapter.InquiryItem>()
                            fineDetailsItems.add(
                                InquiryAdapter.InquiryItem.PlaqueFineItem(
                                    plateNumber = inquiry.plateNumber ?: "",
                                    location = "",
                                    finesPrice = (inquiry.amount?.div(10)).toString(),
                                    finesDetails = finesDetails,
                                    billId = inquiry.billId ?: "",
                                    paymentId = inquiry.paymentId ?: "",
                                    uniqueId = inquiry.uniqueId ?: ""
                                )
                            )
                            // Replaces the adapter's empty initial list.
                            adapter.updateItems(fineDetailsItems)
                        }
                    }
                }
            }

            // Motorcycle version of the single-bill case: the motorcycle plate and title are
            // shown, and the item is a PayablePlaqueItem.
            Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails -> {
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            showPlaque(false, inquiry.plateNumber ?: "")
                            btnPay.setOnClickListener {
                                onMotorPayClick(inquiry, this@CarFinesInquiryResultFragment, it)
                            }
                            inquiry.amount?.let { amount ->
                                showTotalPrice(amount)
                            }
                            val finesDetails = mutableListOf<Transaction.ExtraInfo>()
                            finesDetails.add(Transaction.ExtraInfo("پلاک خودرو", inquiry.plateNumber ?: ""))
                            finesDetails.add(Transaction.ExtraInfo("وضعیت شکایت", inquiry.complaintStatus ?: ""))
                            finesDetails.add(Transaction.ExtraInfo("کد شکایت", inquiry.complaintCode ?: ""))
                            val fineDetailsItems = mutableListOf<InquiryAdapter.InquiryItem>()
                            fineDetailsItems.add(
                                InquiryAdapter.InquiryItem.PayablePlaqueItem(
                                    plateNumber = inquiry.plateNumber ?: "",
                                    location = "",
                                    finesPrice = (inquiry.amount?.div(10)).toString(),
                                    finesDetails = finesDetails,
                                    billId = inquiry.billId ?: "",
                                    paymentId = inquiry.paymentId ?: "",
                                    uniqueId = inquiry.uniqueId ?: ""
                                )
                            )
                            adapter.updateItems(fineDetailsItems)
                        }
                    }
                }
            }

            // Itemised car case: the total comes from totalAmount rather than amount. The main
            // button pays that total, and each entry in details becomes its own payable
            // LocationFineItem.
            Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails -> {
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            inquiry.totalAmount?.let { amount ->
                                showTotalPrice(amount)
                            }
                        }
                    }
                }
                // Handle button click
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            showPlaque(true, inquiry.plateNumber ?: "")
                            btnPay.setOnClickListener {
                                onCarDetailsPayClick(inquiry, this@CarFinesInquiryResultFragment, it)
                            }
                        }
                    }
                }
                // Prepare and update details
                val fineDetailsItems = mutableListOf<InquiryAdapter.InquiryItem>()
                // For every details entry, the details rows hold city, place of offence, offence
                // description and serial. The entry's own amount, divided by ten, becomes that
                // item's price; a missing amount becomes an empty price.
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            inquiry.details?.forEach { item ->
                                val finesDetails = mutableListOf<Transaction.ExtraInfo>()
                                finesDetails.add(Transaction.ExtraInfo("شهر", item.city ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("محل تخلف", item.location ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("شرح تخلف", item.type ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("سریال", item.serialNumber ?: ""))
                                fineDetailsItems.add(
                                    InquiryAdapter.InquiryItem.LocationFineItem(
                                        location = item.location ?: "",
                                        dateTime = item.dateTime ?: "",
                                        finesPrice = (item.amount?.div(10))?.toString() ?: "",
                                        finesDetails = finesDetails,
                                        billId = item.billId ?: "",
                                        paymentId = item.paymentId ?: "",
                                        uniqueId = item.uniqueId ?: ""
                                    )
                                )
                            }
                        }
                    }
                }
                // With no details, or a missing inquiry, the adapter keeps its current list and
                // nothing is replaced.
                if (fineDetailsItems.isNotEmpty()) {
                    adapter.updateItems(fineDetailsItems)
                }
            }

            // Motorcycle version of the itemised case: it shows the motorcycle plate, the main
            // button pays totalAmount under the motorcycle category, and entries become
            // PayableLocationItem.
            Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails -> {
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            inquiry.totalAmount?.let { amount ->
                                showTotalPrice(amount)
                            }
                        }
                    }
                }
                // Handle button click
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            showPlaque(false, inquiry.plateNumber ?: "")
                            btnPay.setOnClickListener {
                                onMotorDetailsPayClick(inquiry, this@CarFinesInquiryResultFragment, it)
                            }
                        }
                    }
                }
                // Prepare and update details
                val fineDetailsItems = mutableListOf<InquiryAdapter.InquiryItem>()
                mArgs.transaction?.let {
                    it.info?.let { fineInfo ->
                        fineInfo.inquiry?.let { inquiry ->
                            inquiry.details?.forEach { item ->
                                val finesDetails = mutableListOf<Transaction.ExtraInfo>()
                                finesDetails.add(Transaction.ExtraInfo("شهر", item.city ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("محل تخلف", item.location ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("شرح تخلف", item.type ?: ""))
                                finesDetails.add(Transaction.ExtraInfo("سریال", item.serialNumber ?: ""))
                                // These items are paid through the adapter's PayableLocationItem
                                // branch, which tags them with the motorcycle fines category.
                                fineDetailsItems.add(
                                    InquiryAdapter.InquiryItem.PayableLocationItem(
                                        location = item.location ?: "",
                                        dateTime = item.dateTime ?: "",
                                        finesPrice = (item.amount?.div(10))?.toString() ?: "",
                                        finesDetails = finesDetails,
                                        billId = item.billId ?: "",
                                        paymentId = item.paymentId ?: "",
                                        uniqueId = item.uniqueId ?: ""
                                    )
                                )
                            }
                        }
                    }
                }
                // As in the car branch, an empty result leaves the list unchanged.
                if (fineDetailsItems.isNotEmpty()) {
                    adapter.updateItems(fineDetailsItems)
                }
            }

            else -> Unit
        }
    }

    /**
     * Divides by ten as a Long before formatting. For example, 1250000 is formatted from 125000,
     * then styled with a larger price in secondaryDark and a smaller gray caption.
     */
    private fun showTotalPrice(price: Int) {
        tvTotalPrice.text = PriceFormatter.buildStyledPrice(
            priceText = PriceFormatter.format(price / 10L),
            caption = "  ${Base.appContext.getString(R.string.rialPrice)}",
            priceColor = ResourceUtils.getColor(Base.appContext, R.color.secondaryDark),
            captionColor = ResourceUtils.getColor(Base.appContext, R.color.text_color_gray),
            priceFont = FontUtils.getDefaultTypeface(Base.appContext),
            captionFont = FontUtils.getDefaultTypeface(Base.appContext),
            priceSizeSp = 18f,
            captionSizeSp = 11f
        )
    }

    /**
     * Reveals the plate view for the chosen vehicle kind, fills in the plate number and sets the
     * host toolbar title to match.
     */
    private fun showPlaque(
        isVehiclePlaque: Boolean,
        plaqueNumber: String,
    ) {
        if (isVehiclePlaque) {
            plaqueUi.root.setVisible()
            plaqueUi.setPlateNumber(plaqueNumber)
            setToolbarTitle(getString(R.string.inquiry_car_fines))
        } else {
            // The wrapper is gone as well as the plate, so both must be made visible for the
            // motorcycle plate to appear.
            motorLayout.setVisible()
            motorPlaqueUi.root.setVisible()
            motorPlaqueUi.setPlateNumber(plaqueNumber)
            setToolbarTitle(getString(R.string.inquiry_motor_fines))
        }
    }

    /** The host's toolbar. */
    private val toolbarHost get() = (requireActivity() as CarServicesActivity).mToolbar

    /** Opens a fine's record page (such as its photo) in the car services' web page when [inApp]. */
    private fun toggleDetails(url: String, inApp: Boolean) =
        if (inApp) findNavController().navigate(R.id.carServicesWebViewFragment, WebViewArgs(url).toBundle()) else openUrl(url, false)

    /**
     * Relies on the host being CarServicesActivity; toolbarHost casts the activity, which fails in
     * any other host.
     */
    private fun setToolbarTitle(title: String) {
        toolbarHost.setTitle(title)
    }

    /**
     * Pay-button handlers kept outside the instance. Each receives the fragment explicitly to
     * reach its presenter. They differ only in bill category and in whether amount or totalAmount
     * is paid.
     */
    companion object {
        /**
         * Pays the single-bill car inquiry using inquiry.amount. Missing ids and a missing amount
         * are sent as empty strings rather than blocking the request.
         */
        private fun onCarPayClick(
            inquiry: Transaction.Inquiry,
            fragment:CarFinesInquiryResultFragment,
            view: View
        ) {
            val billInfo = BillPaymentHelper.BillInfo().apply {
                this.title = ""
                this.category = BillCategory.CarFines.typeId
                // The toman price is the amount divided by ten and the rial price is the amount
                // itself, for example 1250000 gives "125000" and "1250000"; both stay null if
                // amount is null.
                this.priceToman = inquiry.amount?.div(10)?.toString()
                this.priceRial = inquiry.amount?.toString()
            }
            fragment.mPresenter.payBill(
                BillTransactionRequest(
                    billId = inquiry.billId ?: "",
                    paymentId = inquiry.paymentId ?: "",
                    amount = inquiry.amount?.toString() ?: "",
                    uniqueId = inquiry.uniqueId ?: ""
                ),
                billInfo
            )
        }

        /**
         * Same as onCarPayClick but tagged with the motorcycle fines category.
         */
        private fun onMotorPayClick(
            inquiry: Transaction.Inquiry,
            fragment:CarFinesInquiryResultFragment,
            view: View
        ) {
            val billInfo = BillPaymentHelper.BillInfo().apply {
                this.title = ""
                this.category = BillCategory.MotorFines.typeId
                this.priceToman = inquiry.amount?.div(10)?.toString()
                this.priceRial = inquiry.amount?.toString()
            }
            fragment.mPresenter.payBill(
                BillTransactionRequest(
                    billId = inquiry.billId ?: "",
                    paymentId = inquiry.paymentId ?: "",
                    amount = inquiry.amount?.toString() ?: "",
                    uniqueId = inquiry.uniqueId ?: ""
                ),
                billInfo
            )
        }

        /**
         * Itemised car case: pays totalAmount, the sum shown at the top of the screen, against the
         * inquiry-level bill and payment ids rather than any single item's.
         */
        private fun onCarDetailsPayClick(
            inquiry: Transaction.Inquiry,
            fragment:CarFinesInquiryResultFragment,
            view: View
        ) {
            val billInfo = BillPaymentHelper.BillInfo().apply {
                this.title = ""
                this.category = BillCategory.CarFines.typeId
                // For example, a totalAmount of 3400000 gives a toman price of "340000" and a rial
                // price of "3400000".
                this.priceToman = inquiry.totalAmount?.div(10)?.toString()
                this.priceRial = inquiry.totalAmount?.toString()
            }
            fragment.mPresenter.payBill(
                BillTransactionRequest(
                    billId = inquiry.billId ?: "",
                    paymentId = inquiry.paymentId ?: "",
                    amount = inquiry.totalAmount?.toString() ?: "",
                    uniqueId = inquiry.uniqueId ?: ""
                ),
                billInfo
            )
        }

        /**
         * Itemised motorcycle case: pays totalAmount under the motorcycle fines category,
         * mirroring onCarDetailsPayClick.
         */
        private fun onMotorDetailsPayClick(
            inquiry: Transaction.Inquiry,
            fragment: CarFinesInquiryResultFragment,
            view: View
        ) {
            val billInfo = BillPaymentHelper.BillInfo().apply {
                this.title = ""
                this.category = BillCategory.MotorFines.typeId
                this.priceToman = inquiry.totalAmount?.div(10)?.toString()
                this.priceRial = inquiry.totalAmount?.toString()
            }
            fragment.mPresenter.payBill(
                BillTransactionRequest(
                    billId = inquiry.billId ?: "",
                    paymentId = inquiry.paymentId ?: "",
                    amount = inquiry.totalAmount?.toString() ?: "",
                    uniqueId = inquiry.uniqueId ?: ""
                ),
                billInfo
            )
        }
    }

}
