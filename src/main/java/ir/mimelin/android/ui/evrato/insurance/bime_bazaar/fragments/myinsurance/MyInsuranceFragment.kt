/*
 * Shows the user's insurance transactions in a pull-to-refresh list, with a row of single-choice
 * chips that filter the list by insurance kind. onCreateView builds the layout in code, and
 * onViewCreated creates the adapter and starts the first fetch through bimeActivity. Each loaded
 * list is handed to setMyInsurances, which fills both the adapter and the unfiltered
 * `transactions` copy that the chip listener filters. When the navigation argument names a
 * purchase, that purchase's state and insurance are serialized with Gson and passed to
 * preparePurchaseEvent.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.appTypeface
import analytics.gone
import analytics.visible
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import chips.createCartChip
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.insurance.Insurance
import myinsurances.MyInsuranceArgs
import myinsurances.TransactionAdapter
import splitties.views.dsl.core.view

class MyInsuranceFragment : BimeBazaarFragment() {

    /**
     * Navigation arguments; only `identifier` is read here, to pick out one purchase in the loaded
     * list.
     */
    private val args: MyInsuranceArgs by navArgs()
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var mAdapter: TransactionAdapter
    private lateinit var filterGroup: ChipGroup
    /**
     * Unfiltered copy of the last loaded list; chip filtering always starts from it, never from
     * the adapter's current contents.
     */
    val transactions = ArrayList<Transaction>()
    private lateinit var tVDesc: TextView
    private lateinit var llEmptyState: LinearLayout
    private lateinit var emptyImage: ImageView


    /**
     * Each call replaces the whole list and stops the refresh spinner. On an empty result the
     * chips are hidden and the empty-state block stays up with the empty-list text. Otherwise the
     * empty state is hidden. The adapter always gets the full list here, whichever chip is
     * checked.
     */
    fun setMyInsurances(myInsurances: ArrayList<Transaction>) {
        if (myInsurances.isEmpty()) {
            tVDesc.text = getString(R.string.fragment_of_my_insurance_text_empty_list)
            filterGroup.gone()
        } else {
            llEmptyState.gone()
        }
        mAdapter.swapAll(myInsurances)
        transactions.clear()
        transactions.addAll(myInsurances)
        swipeRefreshLayout.isRefreshing = false
        // When opened for a specific purchase, prepare the event data of that purchase
        if (args.identifier.isNotEmpty() && myInsurances.find { it.identifier == args.identifier }?.info?.insurance != null) {
            myInsurances.find { it.identifier == args.identifier }?.let {
                val buyedPurchaseObject = Gson().toJson(it.info?.insurance, Insurance::class.java)
                val purchasedStateString = Gson().toJson(it.state, Transaction.State::class.java)
                preparePurchaseEvent(purchasedStateString, buyedPurchaseObject, it.internalTrackingNumber)
            }

        }
    }

    /**
     * A true argument means the shown list is empty: the empty-list text and image replace the
     * RecyclerView. A false argument restores the list and resets the text to the filter message.
     */
    private fun updateEmptyState(isFiltered: Boolean) {
        if (isFiltered) {
            tVDesc.text = getString(R.string.fragment_of_my_insurance_text_empty_list)
            llEmptyState.visible()
            rv.gone()
        } else {
            tVDesc.text = getString(R.string.fragment_of_my_insurance_rv_filter_empty_list)
            rv.visible()
            llEmptyState.gone()
        }
    }


    /**
     * Fills a Bundle and a map with the same keys. Phone number and purchase info are added only
     * when non-null, while state and the fixed type "insurance" are always set.
     */
    fun preparePurchaseEvent(purchasedStateString: String, buyedPurchaseObject: String?, internalTrackingNumber: String?) {
        with(Bundle()) {
            val bundleMap = HashMap<String, String>()
            putString("purchase_state", purchasedStateString)
            putString("purchase_type", "insurance")
            bundleMap["purchase_state"] = purchasedStateString
            bundleMap["purchase_type"] = "insurance"
            internalTrackingNumber?.let {
                putString("phone_number", it)
                bundleMap["phone_number"] = it
            }
            buyedPurchaseObject?.let {
                putString("purchase_info", it)
                bundleMap["purchase_info"] = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SwipeRefreshLayout =
        SwipeRefreshLayout(requireContext()).apply {
            swipeRefreshLayout = this
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            context.view<ChipGroup> {
                // Together these keep exactly one chip checked, so the listener always receives
                // the id of a real chip, and tapping the checked chip does not clear the filter.
                isSingleSelection = true
                isSelectionRequired = true
                // The chip with tag "all" starts checked, so the initial list is unfiltered.
                addView(requireContext().createCartChip().apply {
                    chipTag = "all"
                    setTitle(ctx.getString(R.string.all), 0)
                    setChipBackground(R.color.white)
                    setChecked()
                }.root, ChipGroup.LayoutParams(wrapContent, wrapContent))

                addView(requireContext().createCartChip().apply {
                    chipTag = Insurance.InsuranceKind.InsuranceCategory.carBody.name
                    setTitle(ctx.getString(R.string.car_body_insurance), 0)
                    setChipBackground(R.color.white)
                }.root, ChipGroup.LayoutParams(wrapContent, wrapContent))

                addView(requireContext().createCartChip().apply {
                    chipTag = Insurance.InsuranceKind.InsuranceCategory.thirdparty.name
                    setTitle(ctx.getString(R.string.third_party_insurance), 0)
                    setChipBackground(R.color.white)
                }.root, ChipGroup.LayoutParams(wrapContent, wrapContent))

                addView(requireContext().createCartChip().apply {
                    chipTag = Insurance.InsuranceKind.InsuranceCategory.privoTra.name
                    setTitle(ctx.getString(R.string.fire_insurance), 0)
                    setChipBackground(R.color.white)
                }.root, ChipGroup.LayoutParams(wrapContent, wrapContent))

                filterGroup = this
                // The "all" chip shows every transaction, the others filter by insurance kind
                setOnCheckedChangeListener { chipGroup, checkedId ->
                    (chipGroup.findViewById<Chip>(checkedId))?.let {
                        // Filtering compares each transaction's insurance kindName() with the
                        // checked chip's tag, so it only works while kind names equal these tag
                        // strings. For example, with 5 loaded transactions of which 2 report
                        // "thirdparty", checking that chip shows 2 rows. A kind with no matches
                        // gives an empty list and the empty state.
                        if (it.tag == "all") {
                            mAdapter.swapAll(transactions)
                            updateEmptyState(transactions.isEmpty())
                        } else {
                            val filterData = ArrayList<Transaction>()
                            transactions.forEach { transaction ->
                                if (transaction.info?.insurance?.kindName() == it.tag) {
                                    filterData.add(transaction)
                                }
                            }
                            mAdapter.swapAll(filterData)
                            updateEmptyState(filterData.isEmpty())
                        }
                    }
                }
            }

            frameLayout {
                verticalLayout {
                    horizontalScrollView {
                        horizontalPadding = dip(14)
                        verticalPadding = dip(10)
                        clipToPadding = false
                        // RTL direction makes the chip row start from the right edge, with
                        // clipToPadding off so chips scroll into the padding.
                        layoutDirection = View.LAYOUT_DIRECTION_RTL
                        isHorizontalScrollBarEnabled = false
                        backgroundColorResource = R.color.white
                        addView(filterGroup, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                        })
                    }
                    // The RecyclerView is kept in rv; its layout manager and adapter are set later
                    // in onViewCreated.
                    addView(RecyclerView(requireContext()).also { rv = it }, ViewGroup.LayoutParams(matchParent, matchParent))
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.TOP
                }

                // The empty-state block is a sibling of the list inside the FrameLayout and is
                // centered over it. It stays visible until setMyInsurances or updateEmptyState
                // hides it.
                verticalLayout {
                    llEmptyState = this
                    frameLayout {
                        emptyImage = imageView {
                            imageResource = R.drawable.img_empty_state
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    view().lparams(wrapContent, dip(16))
                    tVDesc = textView {
                        textSize = 14f
                        textColorResource = R.color.colorGray
                        typeface = appTypeface(context)
                        gravity = Gravity.CENTER_HORIZONTAL
                        setText(R.string.fragment_of_my_insurance_rv_filter_empty_list)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }
        }




    /**
     * mAdapter is created here, after the views exist. The chip listener and setMyInsurances both
     * use it, so neither may run before this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping a row marks the transaction as opened from inside the app before bimeActivity
        // opens it.
        mAdapter = TransactionAdapter {
            it.inAppNavigation = true
            bimeActivity.openTransaction(it)
        }
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rv.adapter = mAdapter

        with(swipeRefreshLayout) {
            // The spinner is shown before the first fetch; setMyInsurances is where it is turned
            // off.
            isRefreshing = true
        }
        bimeActivity.fetchMyInsurances(this)
        swipeRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh fetches again with the extra flag set to true, unlike the first
            // load.
            bimeActivity.fetchMyInsurances(this, true)
        }


    }

    companion object
}
