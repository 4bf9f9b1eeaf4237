/*
 * Shows the user's saved bills in a list that can be filtered by category chips, refreshed by
 * swiping, and opened for payment or editing. onCreateView builds the whole view tree in code and
 * stores the views in lateinit fields. onViewCreated then wires them up: it adds the chips,
 * creates the adapter with its click and long-click routes, asks the shared view model for bills
 * and collects billsFlow. Each emission rebuilds the cached bills list and reapplies the filter
 * named by selectedTag, while chip changes filter that same cache without fetching.
 * updateEmptyView swaps the list for a category-specific message whenever the shown list is empty.
 */
package ir.mimelin.android.ui.evrato.bill.myBills

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import adapters.CarListItem
import adapters.CarsAdapter

import billing.BatchPaymentContract
import billing.BillEvents

import buttons.createButton

import app.inquiry.BillCategory

import chips.CartChip
import chips.createCartChip

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import contracts.BackPressHandler

import dagger.hilt.android.AndroidEntryPoint

import extensions.getStringRes
import extensions.getTypeface
import extensions.setGone
import extensions.setVisibleIf
import extensions.toArrayList

import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel

import app.wallet.item.ListItem

import kotlinx.coroutines.flow.collectLatest

import app.model.booking.InformationListResponse

import org.jetbrains.anko.horizontalScrollView

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.above
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.horizontalPadding
import splitties.views.recyclerview.verticalLayoutManager
import splitties.views.topPadding

@AndroidEntryPoint(ir.mimelin.android.ui.base.BaseFragment::class)
class MyBillsFragment : Hilt_MyBillsFragment(), BackPressHandler {

    /**
     * Scoped to the host activity, so the same view model instance and its billsFlow are shared
     * with the activity and any sibling fragment that uses activityViewModels.
     */
    private val viewModel: BatchPaymentContract by activityViewModels<BatchPaymentViewModel>()
     /**
      * These views are assigned in onCreateView and read from onViewCreated onward; touching any
      * of them earlier throws UninitializedPropertyAccessException.
      */
     lateinit var btnNewBill: MaterialButton
     lateinit var rv: RecyclerView
     lateinit var emptyView: LinearLayout
     lateinit var chipGroup: ChipGroup
     lateinit var tvEmptyView: TextView
     lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Created in onViewCreated after the chips are added; the flow collector and the chip listener
     * both push lists into it with setItems.
     */
    private lateinit var mAdapter: CarsAdapter
    /**
     * Tag of the chip last reported by the chip listener, either "all" or a BillCategory value. It
     * stays null until the first chip change, and the flow collector reads it to re-filter each
     * new emission.
     */
    private var selectedTag: String? = null
    /**
     * Adapter rows built from the latest billsFlow emission; this is the unfiltered source every
     * chip filter reads, so filtering never needs a new fetch.
     */
    private val bills = ArrayList<CarListItem>()
    /**
     * Raw items of the latest emission, cleared and refilled together with bills.
     */
    private val billItems = ArrayList<InformationListResponse.BillItem>()

     /**
      * Stops the swipe spinner; the flow collector calls it once a non-null list arrives.
      */
     override fun hideRefreshing() {
        swipeRefresh.isRefreshing = false
    }

     /**
      * Starts the spinner in code, so loading is visible before the first GetBills request without
      * the user swiping.
      */
     override fun showRefreshing() {
        swipeRefresh.isRefreshing = true
    }

    /**
     * Asks the view model to refresh. The coroutine waits until the fragment is resumed, and both
     * onResume and the swipe gesture call this method.
     */
    private fun loadBills(){
        lifecycleScope.launchWhenResumed {
            viewModel.refresh()
        }
    }

    override fun onViewCreated(view: View) {
        // The lists are fragment fields that outlive a destroyed view, so they are emptied here to
        // keep a recreated view from filtering stale rows before its first emission.
        bills.clear()
        billItems.clear()

        // Hands this fragment to the view model before the GetBills request below is sent.
        viewModel.attach(this)
        // The first chip uses the literal tag "all", which both filter paths treat as no filter.
        // setChecked runs before the chip listener is registered, so it does not set selectedTag.
        val chipWater = createCartChip(requireContext()).apply {
            chipTag = "all"
            setTitle(chipGroup.getStringRes(R.string.all), 0)
            setChecked()
        }
        chipGroup.addView(chipWater.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Each category chip stores its BillCategory value as chipTag, and the filters compare
        // that tag with each bill's type. No chip exists for the two gas subtypes; the gas chip
        // covers them.
        val water = createCartChip(requireContext()).apply {
            chipTag = BillCategory.WATER.value
            setTitle(chipGroup.getStringRes(R.string.water_bills), 0)
        }
        chipGroup.addView(water.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val electricity = createCartChip(requireContext()).apply {
            chipTag = BillCategory.ELECTRICITY.value
            setTitle(chipGroup.getStringRes(R.string.electricity_bills), 0)
        }
        chipGroup.addView(electricity.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val gas = createCartChip(requireContext()).apply {
            chipTag = BillCategory.GAS.value
            setTitle(chipGroup.getStringRes(R.string.gas_bills), 0)
        }
        chipGroup.addView(gas.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val landLine = createCartChip(requireContext()).apply {
            chipTag = BillCategory.LANDLINE.value
            setTitle(chipGroup.getStringRes(R.string.landline_bills), 0)
        }
        chipGroup.addView(landLine.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val mobile = createCartChip(requireContext()).apply {
                chipTag = BillCategory.MOBILE.value
                setTitle(chipGroup.getStringRes(R.string.mobile_bills), 0)
        }
        chipGroup.addView(mobile.root, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Both callbacks act only on ListItem.SavedBillItem rows and route by the saved bill's
        // type string. A null bill makes every branch false, so nothing starts.
        mAdapter = CarsAdapter(onPaymentClick = {
            if (it is ListItem.SavedBillItem) {
                val bill = it.savedBill.bill
                val billId = bill?.billId
                val phoneNumber = bill?.phoneNumber
                // Water, electricity and gas bills open BillUtilityActivity with a BillType name
                // and a page index, and phone bills open BillPhoneActivity. A type matching no
                // branch, including plain GAS, starts no activity. For example, a WATER bill sends
                // its billId with BILL_WATER and page 2.
                when {
                    bill?.type == BillCategory.WATER.value -> {
                        startActivity(Intent(activity, BillUtilityActivity::class.java).putExtra(
                            "BILL_ID", billId).putExtra(
                            "BILL_TYPE",
                            BillUtilityActivity.BillType.BILL_WATER.name
                        ).putExtra("page", 2))
                    }
                    bill?.type == BillCategory.ELECTRICITY.value -> {
                        startActivity(Intent(activity, BillUtilityActivity::class.java).putExtra(
                            "BILL_ID", billId).putExtra(
                            "BILL_TYPE",
                            BillUtilityActivity.BillType.BILL_ELEC.name
                        ).putExtra("page", 1))
                    }
                    // For the subscription-code gas subtype, the BILL_ID extra carries
                    // subscriptionCode instead of billId, while the bill-id subtype below passes
                    // billId; both use page 0.
                    bill?.type == BillCategory.GASSUBSCRIPTIONCODE.value -> {
                        val subscriptionCode = it.savedBill.bill?.subscriptionCode
                        startActivity(Intent(activity, BillUtilityActivity::class.java).putExtra(
                            "BILL_ID", subscriptionCode).putExtra(
                            "BILL_TYPE",
                            BillUtilityActivity.BillType.BILL_GAS_SUBSCRIPTION.name
                        ).putExtra("page", 0))
                    }
                    bill?.type == BillCategory.GASBILLID.value -> {
                        startActivity(Intent(activity, BillUtilityActivity::class.java).putExtra(
                            "BILL_ID", billId).putExtra(
                            "BILL_TYPE",
                            BillUtilityActivity.BillType.BILL_GAS_ID.name
                        ).putExtra("page", 0))
                    }
                    // Phone bills pass phoneNumber rather than an id: mobile uses page 0 and
                    // section "mobile", landline uses page 1 and section "landLine".
                    bill?.type == BillCategory.MOBILE.value -> {
                        startActivity(Intent(activity, BillPhoneActivity::class.java)
                            .putExtra("phone", phoneNumber)
                            .putExtra("page", 0)
                            .putExtra("section", "mobile")
                        )
                    }
                    bill?.type == BillCategory.LANDLINE.value -> {
                        startActivity(Intent(activity, BillPhoneActivity::class.java)
                            .putExtra("phone", phoneNumber)
                            .putExtra("page", 1)
                            .putExtra("section", "landLine")
                        )
                    }
                }
            }
        }, onItemLongClick = {
            if (it is ListItem.SavedBillItem) {
                val bill = it.savedBill.bill
                // Keeps this initial value for any type that no branch below matches.
                var billNumber: String? = ""
                val billType = bill?.type
                 // Picks the identifier the edit screen receives: billId for water, electricity
                 // and gas bill-id bills, subscriptionCode for GAS and the subscription-code
                 // subtype, and phoneNumber for mobile and landline.
                 when{
                    billType == BillCategory.WATER.value -> {
                        billNumber = bill?.billId
                    }
                    billType == BillCategory.ELECTRICITY.value -> {
                        billNumber = bill?.billId
                    }
                    billType == BillCategory.GAS.value -> {
                        billNumber = bill?.subscriptionCode
                    }
                    billType == BillCategory.GASSUBSCRIPTIONCODE.value -> {
                        billNumber = bill?.subscriptionCode
                    }
                    billType == BillCategory.GASBILLID.value -> {
                        billNumber = bill?.billId
                    }
                    billType == BillCategory.MOBILE.value -> {
                        billNumber = bill?.phoneNumber
                    }
                    billType == BillCategory.LANDLINE.value -> {
                        billNumber = bill?.phoneNumber
                    }
                }
                // Opens the add screen in "edit" mode, passing the type, the chosen identifier
                // under the "billId" key, the title and the saved record id.
                startActivity(
                    Intent(activity, AddBillActivity::class.java)
                        .putExtra("status", "edit")
                        .putExtra("type", bill?.type)
                        .putExtra(
                            "billId",
                            billNumber
                        ).putExtra("billTitle",bill?.title)
                        .putExtra("id", it.savedBill.id)
                )
            }
        })

        // The adapter holds no rows until the first emission or chip change calls setItems.
        rv.adapter = mAdapter

        // Runs on the fragment's own lifecycle, not the view's. Once the fragment is at least
        // created, it shows the spinner and sends a GetBills event to the view model's channel,
        // and this happens each time a view is created.
        lifecycleScope.launchWhenCreated {
            showRefreshing()
            viewModel.eventChannel.send(BillEvents.GetBills)
        }

        // Collection is tied to the view lifecycle: it is suspended while the view is not resumed
        // and cancelled when the view is destroyed, so emissions never reach views that are gone.
        // collectLatest drops an unfinished handler when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.billsFlow.collectLatest {
                // Null emissions are ignored and leave the spinner running; only a real list, even
                // an empty one, stops it.
                it?.let {
                    hideRefreshing()
                    // Both caches are rebuilt from scratch so rows from an earlier emission never
                    // survive, and each BillItem is wrapped as a SavedBillItem row.
                    bills.clear()
                    billItems.clear()
                    billItems.addAll(it)
                    it.forEachIndexed { _, billItem ->
                        bills.add(CarListItem.BillItem(ListItem.SavedBillItem(billItem)))
                    }
                    // Reapplies the current chip filter to the fresh list; with selectedTag null
                    // or "all", the whole list is shown. Example: for items typed water, gas
                    // bill-id and mobile, the gas tag leaves one row, the water tag one row, and
                    // the landline tag none, so the empty view appears.
                    selectedTag?.let { ta->
                        if (ta != "all"){
                            // Rows that are not a CarListItem.BillItem wrapping a SavedBillItem
                            // never pass a filter other than "all".
                            val list = bills.filter {item->
                                when (val savedBill = (item as? CarListItem.BillItem)?.listItem){
                                    is ListItem.SavedBillItem -> {
                                        val exactTypeValue = savedBill.savedBill.bill?.type
                                        // the gas tag also covers bills saved by subscription code or by bill id
                                        if (ta == BillCategory.GAS.value){
                                            exactTypeValue == BillCategory.GASSUBSCRIPTIONCODE.value
                                                    || exactTypeValue == BillCategory.GASBILLID.value
                                                    || exactTypeValue == BillCategory.GAS.value
                                        }else{
                                            // Every other tag needs an exact type match, so this
                                            // must stay in step with the per-tag filters in the
                                            // chip listener.
                                            exactTypeValue == ta
                                        }
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            }
                            list.toArrayList().let {ls->
                                mAdapter.setItems(ls)
                                updateEmptyView(ls.isEmpty(),selectedTag)
                            }
                        }else{
                            mAdapter.setItems(bills)
                            updateEmptyView(bills.isEmpty(),selectedTag)
                        }
                    } ?: run{
                        mAdapter.setItems(bills)
                        updateEmptyView(bills.isEmpty(),selectedTag)
                    }
                }
            }
        }

        // Opens the add screen in "save" mode to create a new bill; no id or type is passed.
        setNewBillClickListener {
            startActivity(
                Intent(activity, AddBillActivity::class.java).putExtra("status", "save")
            )
        }
        // A swipe triggers the same refresh as onResume; the spinner is cleared only when the flow
        // emits a non-null list.
        swipeRefresh.setOnRefreshListener {
            loadBills()
        }

        // Because the group requires a selection, re-tapping the checked chip does not clear it.
        // Only CartChip instances with a non-null tag are handled; each change records selectedTag
        // and filters the cached bills list without a fetch.
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            when (val chip = group.findViewById<Chip>(checkedId)) {
                is CartChip -> {
                    chip.chipTag?.let { tag ->
                        selectedTag = tag
                        // This branch passes no tag, so an empty list shows the default message,
                        // the same result the flow path reaches through updateEmptyView's else
                        // branch.
                        if (tag == "all"){
                            mAdapter.setItems(bills)
                            updateEmptyView(bills.isEmpty())
                        }else{
                            // A tag with no branch here changes neither the list nor the empty
                            // view, although selectedTag has already been updated.
                            when(tag){
                                BillCategory.WATER.value ->{
                                    val list = bills.filter {
                                        when (val listItem = (it as? CarListItem.BillItem)?.listItem){
                                            is ListItem.SavedBillItem -> {
                                                listItem.savedBill.bill?.type == BillCategory.WATER.value
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    list.toArrayList().let {
                                        mAdapter.setItems(it)
                                        updateEmptyView(it.isEmpty(),selectedTag)
                                    }
                                }
                                BillCategory.ELECTRICITY.value->{
                                    val list = bills.filter {
                                        when (val listItem = (it as? CarListItem.BillItem)?.listItem){
                                            is ListItem.SavedBillItem -> {
                                                listItem.savedBill.bill?.type == BillCategory.ELECTRICITY.value
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    list.toArrayList().let {
                                        mAdapter.setItems(it)
                                        updateEmptyView(it.isEmpty(),selectedTag)
                                    }
                                }
                                // Like the flow collector, the gas chip matches the plain GAS type
                                // and both gas subtypes.
                                BillCategory.GAS.value->{
                                    val list = bills.filter { item->
                                        when (val listItem = (item as? CarListItem.BillItem)?.listItem){
                                            is ListItem.SavedBillItem -> {
                                                listItem.savedBill.bill?.type == BillCategory.GASSUBSCRIPTIONCODE.value
                                                || listItem.savedBill.bill?.type == BillCategory.GASBILLID.value
                                                || listItem.savedBill.bill?.type == BillCategory.GAS.value
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    list.toArrayList().let {
                                        mAdapter.setItems(it)
                                        updateEmptyView(it.isEmpty(),selectedTag)
                                    }
                                }
                                BillCategory.LANDLINE.value->{
                                    val list = bills.filter {
                                        when (val listItem = (it as? CarListItem.BillItem)?.listItem){
                                            is ListItem.SavedBillItem -> {
                                                listItem.savedBill.bill?.type == BillCategory.LANDLINE.value
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    list.toArrayList().let {
                                        mAdapter.setItems(it)
                                        updateEmptyView(it.isEmpty(),selectedTag)
                                    }
                                }
                                BillCategory.MOBILE.value->{
                                    val list = bills.filter {
                                        when (val listItem = (it as? CarListItem.BillItem)?.listItem){
                                            is ListItem.SavedBillItem -> {
                                                listItem.savedBill.bill?.type == BillCategory.MOBILE.value
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }

                                    list.toArrayList().let {
                                        mAdapter.setItems(it)
                                        updateEmptyView(it.isEmpty(),selectedTag)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }

    }

     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout  {
        // Builds the layout in code: a swipe-to-refresh area on top and the new-bill button below
        // it. Each view is stored in its field before being placed, so the nested blocks below can
        // add it by reference.
        return requireContext().constraintLayout {
            // Forces right-to-left layout direction for this tree regardless of the device locale.
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            rv = requireContext().recyclerView {
                layoutManager = verticalLayoutManager()
                // The 4dp top padding with clipToPadding off lets rows scroll through the padding
                // area instead of being clipped at it.
                topPadding = dip(4)
                clipToPadding = false
            }

            swipeRefresh = SwipeRefreshLayout(requireContext()).apply {
                setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLight, R.color.colorPrimaryDark)
            }

            // Hidden at start; only updateEmptyView shows it, and only when the displayed list is
            // empty.
            emptyView = requireContext().verticalLayout {
                setGone()

                addView(imageView {
                    setImageResource(R.drawable.ic_search)
                }, LinearLayout.LayoutParams(wrapContent, wrapContent))

                // Created once, with its text later replaced by updateEmptyView; bill_msg is both
                // the initial and the fallback text.
                tvEmptyView = textView {
                    text = getStringRes(R.string.bill_msg)
                    typeface = requireContext().getTypeface()
                    setTextColor(color(R.color.primary_text))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                addView(tvEmptyView, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topMargin = dip(32)
                })
            }

            btnNewBill = requireContext().createButton(
                text = R.string.bill_new_btn,
                backgroundColor = R.color.colorPrimaryLight,
                icon = R.drawable.ic_file_plus,
                iconTint = R.color.icon_color,
                iconGravity = 4,
                rippleColor = R.color.ripple_color
            )

            // Single selection with selection required keeps exactly one chip checked once one is
            // checked. Single line keeps all chips in one row, which the horizontal scroll view
            // below scrolls.
            chipGroup = ChipGroup(requireContext()).apply {
                isSingleSelection = true
                isSingleLine = true
                isSelectionRequired = true
            }

            // The SwipeRefreshLayout gets a single frame child: a vertical stack of the chip row
            // and the list, with the empty view centered over it.
            swipeRefresh.addView(swipeRefresh.frameLayout {
                addView(verticalLayout {
                    horizontalScrollView {
                        isHorizontalScrollBarEnabled = false
                        horizontalPadding = dip(8)
                        clipToPadding = false
                        addView(chipGroup, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                            topMargin = dip(4)
                        })
                    }
                    addView(rv, LinearLayout.LayoutParams(matchParent, wrapContent))
                }, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
                addView(emptyView, FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER
                })
            }, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            })

            // matchConstraints gives a zero height stretched between the parent top and a point
            // 16dp above the button, so the list area fills the remaining space and never covers
            // the button.
            addView(swipeRefresh, lParams(matchParent, matchConstraints) {
                topOfParent()
                above(btnNewBill, dip(16))
            })

            // Full width minus 32dp on each side, pinned 20dp above the parent bottom.
            addView(btnNewBill, lParams(matchParent, wrapContent) {
                horizontalMargin = dip(32)
                bottomOfParent(dip(20))
            })
        }
    }

    private fun setNewBillClickListener(listener: () -> Unit) {
        btnNewBill.setOnClickListener { listener() }
    }

    /**
     * Each resume asks for a refresh, including returns from the pay, add and edit screens started
     * from this fragment.
     */
    override fun onResume() {
        super.onResume()
        loadBills()
    }

     /**
      * When isEmptyList is true, builds the message from options_empty_list and the category name
      * for a known tag; a null tag, "all" or any other tag uses bill_msg. When the list is not
      * empty, the text is left unchanged and only visibility flips.
      */
     private fun updateEmptyView(isEmptyList: Boolean,chipTag:String? = null) {
        if (isEmptyList) {
            chipTag?.let {tag->
                when(tag){
                    BillCategory.WATER.value->{
                        tvEmptyView.text = getString(R.string.options_empty_list,getString(R.string.water_bills))
                    }
                    BillCategory.ELECTRICITY.value->{
                        tvEmptyView.text = getString(R.string.options_empty_list,getString(R.string.electricity_bills))
                    }
                    BillCategory.GAS.value->{
                        tvEmptyView.text = getString(R.string.options_empty_list,getString(R.string.gas_bills))
                    }
                    BillCategory.MOBILE.value->{
                        tvEmptyView.text = getString(R.string.options_empty_list,getString(R.string.mobile_bill))
                    }
                    BillCategory.LANDLINE.value->{
                        tvEmptyView.text = getString(R.string.options_empty_list,getString(R.string.landline_bills))
                    }
                    else-> {
                        tvEmptyView.text = getString(R.string.bill_msg)
                    }
                }
            }?: run {
                tvEmptyView.text = getString(R.string.bill_msg)
            }
        }
        // After each call, exactly one of the list and the empty view is visible.
        rv.setVisibleIf(!isEmptyList)
        emptyView.setVisibleIf(isEmptyList)
    }
}
