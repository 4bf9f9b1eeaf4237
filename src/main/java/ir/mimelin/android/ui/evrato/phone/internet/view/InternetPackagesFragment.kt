/*
 * Shows internet packages grouped into filter chips, with an extra "All" chip that merges every
 * category's items and starts out selected. setupView attaches the presenter and sets up the list
 * and chip group, then hands the presenter the transaction request from the navigation args before
 * calling loadFilters. showCategories, part of the InternetPackagesView contract, builds the chips
 * and fills the adapter. Tapping a chip replaces the adapter's list after a short delay. Tapping a
 * package builds a NetPackageTransactionRequest from the stored request and the package, asks for
 * an operator first when none is set, then opens the transaction and submits it through the
 * presenter.
 */
package ir.mimelin.android.ui.evrato.phone.internet.view

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import api.bill.BillInfo2
import chips.createInternetFilterChip
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import contract.InternetPackagesView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ChipGroupListBinding
import app.inquiry.InquiryAdapter
import app.inquiry.InquiryAdapter.InquiryItem
import app.inquiry.MobileOperator
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity
import ir.mimelin.android.widget.FilterCardView
import javax.inject.Inject
import navargs.NetPackageArgs
import presenter.Presenter
import app.ui.sheet.OperatorSheet
import analytics.ResourceUtils

@AndroidEntryPoint(FragmentBase::class)
class InternetPackagesFragment : Hilt_InternetPackagesFragment(), InternetPackagesView {
    /**
     * Attached in setupView and detached in onDestroy, so it is bound to this view only between
     * those calls.
     */
    @Inject
    lateinit var mPresenter: Presenter<InternetPackagesView>
    private val navArgs by navArgs<NetPackageArgs>()
    lateinit var mBinding: ChipGroupListBinding
    /**
     * Copied from the navigation args in setupView; while it is null, items show no selected
     * operator and a package tap always opens the operator sheet.
     */
    private var transactionRequest: NetPackageTransactionRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ChipGroupListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Each category becomes one chip, and an "All" chip is added at index 0. For example, two
     * categories with 3 and 5 items give three chips, and the first one, "All", lists 8 items.
     */
    override fun showCategories(categories: List<BillInfo2.NumberedDetail>) {
        // Convert all received categories into FilterItems
        val filterItemsList = ResourceUtils.toArrayList(categories.map {
            FilterCardView.FilterItem.NetPackageFilterItem(
                netPackage = it
            )
        })

        // Create one additional filter that contains all items from all categories
        val allCategoriesDetail = BillInfo2.NumberedDetail().apply {
            title = getString(R.string.all)
            // Items are concatenated in category order, so a package found in two categories
            // appears twice under "All".
            categories.forEach { items.addAll(it.items) }
        }

        val allFilterItem = FilterCardView.FilterItem.NetPackageFilterItem(
            netPackage = allCategoriesDetail,
            selected = true
        )

        // Add "All" filter as the first item in the list
        filterItemsList.add(0, allFilterItem)

        // Set up adapter
        adapter.setRecyclerView(mBinding.rvInquiry)
        // The first list shown comes from index 0, the "All" entry, which matches its selected =
        // true flag.
        adapter.updateItems(
            filterItemsList[0].getNetPackage().items.map {
                InquiryItem.OperatorItem(
                    data = it,
                    selectedOperator = transactionRequest?.operator
                )
            })

        mBinding.chipGroup.apply {
            // Inject filter items into ChipGroup
            for ((index, item) in filterItemsList.withIndex()) {
                val chip = requireContext().createInternetFilterChip(item).apply {
                    if (index == 0) root.x
                    // Every filter item is deselected, then the first one equal to the clicked
                    // item is selected, so at most one stays selected.
                    setChipClickListener {

                        // Deselect all chips
                        filterItemsList.forEach { it.setSelected(false) }

                        // Select the clicked chip
                        filterItemsList.find { filterItem -> filterItem == it }?.setSelected(true)

                        // Update RecyclerView
                        adapter.hideAllDetails()
                        // Lists built from chip taps pass showDivider = false, unlike the first
                        // list built above.
                        val list = it.getNetPackage().items.map { componentInfo ->
                            InquiryItem.OperatorItem(
                                data = componentInfo,
                                showDivider = false,
                                selectedOperator = transactionRequest?.operator
                            )
                        }
                        // The swap runs 200 ms later on the chip group's handler; each tap posts
                        // its own update, so quick taps apply in the order they were posted.
                        mBinding.chipGroup.postDelayed({
                            applyFilteredList(list)
                        }, 200)
                    }
                }
                addView(
                    chip.root,
                    ChipGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        // Posted so the chips have been laid out and have x positions before scrolling.
        mBinding.chipGroup.post { scrollToCheckedChip() }
    }

    override fun setupView(view: View) {
        mPresenter.attachView(this)
        initPresenter(mPresenter)

        // The presenter is also handed to the host activity, but only when that host is an
        // InternetPackageActivity.
        if (requireActivity() is InternetPackageActivity) this.let {
            (requireActivity() as InternetPackageActivity).attachPresenter(mPresenter)
        }

        // Chips are kept in one row, which scrollToCheckedChip scrolls horizontally through
        // scrollView.
        mBinding.chipGroup.isSingleSelection = true // Enable single selection
        mBinding.chipGroup.isSingleLine = true
        mBinding.rvInquiry.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBinding.rvInquiry.adapter = adapter
        navArgs.transactionRequest?.let {
            transactionRequest = it
        }

        // The request reaches the presenter before loadFilters runs.
        transactionRequest?.let { mPresenter.setRequest(it) }

        loadFilters()
    }


    private fun scrollToCheckedChip() {
        // ChipGroup reports -1 when no chip is checked, and then nothing scrolls; otherwise the
        // scroll offset is the checked chip's x inside the group.
        if (mBinding.chipGroup.checkedChipId != -1) {
            val selectedChip = mBinding.chipGroup.findViewById<Chip>(mBinding.chipGroup.checkedChipId)
            selectedChip?.let {
                mBinding.scrollView.scrollTo(it.x.toInt(), 0)
            }
        }
    }

    /**
     * Created at construction, but the lambda reads transactionRequest at click time, so it sees
     * the value set in setupView.
     */
    private val adapter = InquiryAdapter(
        operators = arrayListOf(), onItemClick = { callbackItem ->
            when (callbackItem) {
                is InquiryAdapter.InquiryItem.OperatorItem -> {
                    val request = NetPackageTransactionRequest()
                    // Set data
                    request.simType =
                        transactionRequest?.simType
                            ?: MobileOperator.SimType.PREPAID.value
                    request.mobile = transactionRequest?.mobile
                    request.operator = transactionRequest?.operator
                    request.packageName = callbackItem.data.title ?: ""
                    request.packageId = callbackItem.data.packageId ?: "0"
                    request.priceRial = callbackItem.data.priceRial ?: "0"


                    // A null or empty operator opens the sheet; the chosen operator is written
                    // into this same request, which then takes the same open-and-submit path as
                    // the else branch.
                    if (request.operator == null || request.operator == "") {
                        // If operator is missing, show operator selection sheet
                        OperatorSheet(requireContext()).setOnOperatorSelectedListener(object :
                            OperatorSheet.OnOperatorSelectedListener {
                            override fun onOperatorSelected(`operator`: MobileOperator) {
                                request.operator = `operator`.value
                                openTransaction(request)
                                mPresenter.submitRequest(request)
                            }
                        }).show()
                    } else {
                        // If operator is set, proceed to transaction
                        openTransaction(request)
                        mPresenter.submitRequest(request)
                    }
                }
                else -> {}
            }
        })

    private fun applyFilteredList(list: List<InquiryAdapter.InquiryItem>) {
        // The delayed transition is started on the chip group right after the adapter update, so
        // chip-group changes in the next layout pass are animated.
        adapter.updateItems(list)
        TransitionManager.beginDelayedTransition(mBinding.chipGroup)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy, pairing with attachView in setupView.
        mPresenter.detachView()
        super.onDestroy()
    }
}
