/*
 * Shows a user's purchases grouped by state: a right-to-left, horizontally scrolling row of
 * single-select chips, one chip per state, sits above either that state's cart transactions or an
 * empty message. onCreateView builds the whole view tree in code. setUp then wires the adapter and
 * the chip listener, asks the shared ViewModel to reload, and collects its filters flow while the
 * fragment is resumed. Each response that carries data hides the loading animation and goes to
 * renderPurchases, which stores the state list, builds the chips and shows the list for the state
 * named by initialTag. Later chip taps look up their state in that stored list by name, and
 * tapping a transaction opens its order detail.
 */
package ir.mimelin.android.ui.shop.fragments.purchase

import android.os.Bundle
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shop.adapter.ItemListAdapter

import callbacks.BackPressHandler

import colors.colorFromResource

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import directions.MyPurchasesFragmentDirections

import shop.dto.PurchaseStatesItem
import shop.dto.PurchasesStateResponse

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.shop.self.ShopProfileViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.verticalLayout

import app.shop.flow.FilterSource
import app.shop.flow.ScreenAction

import splitties.dimensions.dip
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.recyclerview.R as RecyclerViewR
import splitties.views.inflate

import analytics.FontUtils
import utils.setGone
import utils.setVisible

import widgets.createCartChip

/**
 * Implements BackPressHandler, but no back-press handling is shown in this class.
 */
class MyPurchasesFragment : BaseFragment(), BackPressHandler {
    /**
     * The ViewModel is scoped to the activity, so it is shared with other fragments of that
     * activity and survives recreation of this fragment's view.
     */
    private val viewModel by activityViewModels<ShopProfileViewModel>()
    /**
     * Returns the same activity-scoped ViewModel, seen through FilterSource, which supplies the
     * attachView, actions and filters members used in setUp.
     */
    private val viewModelInstance: FilterSource
        get() = viewModel
    private lateinit var chipGroup: ChipGroup
    private lateinit var mAdapter: ItemListAdapter
    private lateinit var rvOrders: RecyclerView
    private lateinit var emptyView: LinearLayout
    private lateinit var tvEmptyView: TextView
    /**
     * Stays null until a response brings a non-null purchaseStates list, and the chip listener
     * ignores taps until then.
     */
    private var purchases: ArrayList<PurchaseStatesItem>? = null
    /**
     * Only renderPurchases reads this, to pick which state is shown and checked first; it equals
     * PurchaseState.PURCHASE_FAILED.state.
     */
    private var initialTag = "failed"
    /**
     * Updated on every chip check, then passed along when navigating to an order detail.
     */
    private var selectedChipTag = "failed"
    private lateinit var loadingView: LottieAnimationView
    /**
     * Needs onCreateView to have run first, because it uses the chipGroup and rvOrders created
     * there.
     */
    override fun setUp(view: View) {
        viewModelInstance.attachView(this@MyPurchasesFragment)
        // The click callback gets a cart id and passes it, together with the chip tag selected at
        // click time, to the order-detail destination.
        mAdapter = ItemListAdapter { cartId ->
            findNavController().navigate(
                MyPurchasesFragmentDirections.actionPurchasesFragmentToOrderDetail(cartId, null, selectedChipTag))
        }

        chipGroup.setOnCheckedChangeListener { chipGroup, checkedId ->
            if (checkedId != View.NO_ID ) {
                val chip=chipGroup.findViewById<Chip>(checkedId)
                // The tag was set by setChipTag in renderPurchases from the state's name, which is
                // what makes the name lookup below work.
                selectedChipTag = chip.tag as String
                if (purchases != null) {
                    // Needs a tag of at least two characters; for example "sent" (4) passes.
                    if (selectedChipTag.length > 1) {
                        // Matches the chip's tag against each stored state's name and uses the
                        // first match.
                        val temp = purchases!!.filter({ s -> selectedChipTag == s.name })

                        val transactions = temp[0].cartTransactions
                        if (transactions != null) {
                            if (transactions.size > 0) {
                                emptyView.setGone()
                                rvOrders.setVisible()
                                mAdapter.replaceItems(transactions)

                            } else {

                                // Delivered, cancelled and sent states use the no_purchases_state
                                // text, and every other name uses no_order, both formatted with
                                // the state's nameFa. For example, an empty "processing" state
                                // shows no_order.
                                when (temp[0].name) {
                                    PurchaseState.PURCHASE_DELIVERED.state -> {
                                        tvEmptyView.text =
                                        getString(R.string.no_purchases_state, temp[0].nameFa)
                                    }
                                    PurchaseState.PURCHASE_CANCELLED.state -> {
                                        tvEmptyView.text =
                                            getString(R.string.no_purchases_state, temp[0].nameFa)
                                    }
                                    PurchaseState.PURCHASE_SENT.state -> {
                                        tvEmptyView.text =
                                            getString(R.string.no_purchases_state, temp[0].nameFa)
                                    }
                                    else -> {
                                        tvEmptyView.text = getString(R.string.no_order, temp[0].nameFa)
                                    }
                                }


                                // The list and the empty view share one FrameLayout, so exactly
                                // one of the two is made visible.
                                rvOrders.setGone()
                                emptyView.setVisible()
                            }
                        }
                    }
                }

            }
        }
        rvOrders.adapter = mAdapter
        // Asks for a reload once the fragment is at least created, so the data request is sent
        // before the flow below starts collecting.
        lifecycleScope.launchWhenCreated {
            viewModelInstance.actions.send(ScreenAction.ReloadAction)
        }
        // Collection suspends whenever the fragment drops below resumed. Each non-null emission
        // with data re-renders the chips.
        lifecycleScope.launchWhenResumed {
            viewModelInstance.filters.collectLatest {
                it?.let { purchasesStateResponse: PurchasesStateResponse ->
                    purchasesStateResponse.data?.let { data: PurchasesStateResponse.Data ->
                        hideLoading()
                        renderPurchases(data)
                    }
                }
            }
        }
    }

    private fun renderPurchases(data: PurchasesStateResponse.Data) {
        // A response without purchaseStates keeps the previously stored list, so the chips are
        // rebuilt from the old data.
        data.purchaseStates?.let {
            purchases = it
        }
        // Single selection with selection required means that, once a chip is checked, tapping it
        // again does not leave the group with no checked chip.
        chipGroup.isSingleSelection = true
        chipGroup.isSingleLine = true
        chipGroup.isSelectionRequired = true
        purchases?.forEachIndexed { _, item ->
            val chipItem = requireContext().createCartChip(true)
            // Only the state whose name equals initialTag fills the list or empty view here; the
            // other states wait for a chip tap.
            if (item.name == initialTag) {
                if(item.cartTransactions!=null) {
                    if (item.cartTransactions.size > 0) {
                        emptyView.setGone()
                        rvOrders.setVisible()
                        mAdapter.replaceItems(item.cartTransactions)
                    } else {
                        when (item.name) {
                            PurchaseState.PURCHASE_DELIVERED.state -> {
                                tvEmptyView.text = getString(R.string.no_purchases_state, item.nameFa)
                            }

                            PurchaseState.PURCHASE_CANCELLED.state -> {
                                tvEmptyView.text = getString(R.string.no_purchases_state, item.nameFa)
                            }
                            PurchaseState.PURCHASE_SENT.state -> {
                                tvEmptyView.text = getString(R.string.no_purchases_state, item.nameFa)
                            }
                            else -> {
                                tvEmptyView.text = getString(R.string.no_order, item.nameFa)
                            }

                        }
                    // Same empty-state choice as the chip listener: delivered, cancelled and sent
                    // use no_purchases_state, and the rest use no_order.
                    rvOrders.setGone()
                    emptyView.setVisible()
                }
                    mAdapter.replaceItems(item.cartTransactions)

                }

                // Marks the initial state's chip as checked before it is added to the group.
                chipItem.setChecked()
            }

            item.name?.let {
                chipItem.setChipTag(it)
            }

            // A missing Persian name falls back to "" and a missing count to 0, so the chip still
            // gets a title.
            chipItem.setTitle(item.nameFa ?: "", item.count ?: 0)

            // A name outside the five PurchaseState values gets no icon.
            when (item.name) {
                PurchaseState.PURCHASE_PROCESSING.state -> {
                    chipItem.setIcon(R.drawable.ic_todo)
                }
                PurchaseState.PURCHASE_SENT.state -> {
                    chipItem.setIcon(R.drawable.ic_out_of_stock)
                }
                PurchaseState.PURCHASE_DELIVERED.state -> {
                    chipItem.setIcon(R.drawable.ic_stock__2_)
                }
                PurchaseState.PURCHASE_CANCELLED.state -> {
                    chipItem.setIcon(R.drawable.ic_stock__1_)
                }
                PurchaseState.PURCHASE_FAILED.state -> {
                    chipItem.setIcon(R.drawable.ic_failed)
                }

            }


            // Chips are appended in the order of the stored state list.
            chipGroup.addView(chipItem.root, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        }

        // Scroll the chip row so the checked chip is shown
        chipGroup.post {
            // -1 is the id the group reports when no chip is checked.
            if (chipGroup.checkedChipId != -1) {
                val activeChip = chipGroup.findViewById<Chip>(chipGroup.checkedChipId)
                val rightX = activeChip.x.toInt()
                (chipGroup.parent as HorizontalScrollView).scrollTo(rightX, 0)
            }
        }
    }

    /**
     * Posts the change to the main dispatcher through lifecycleScope, so callers on other threads
     * can use it.
     */
    override fun hideLoading() {
        lifecycleScope.launch(Dispatchers.Main) {
            loadingView.setGone()
        }
    }

    /**
     * Main-thread counterpart of hideLoading.
     */
    override fun showLoading() {
        lifecycleScope.launch(Dispatchers.Main) {
            loadingView.setVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view is created here rather than in setUp, so the lateinit fields exist before
        // setUp touches them.
        chipGroup = ChipGroup(requireContext())
        loadingView = LottieAnimationView(requireContext()).apply {
            // Starts hidden; nothing in this file calls showLoading.
            setGone()
            // Plays the animation at 2.5 times its normal speed and loops it until the view is
            // hidden.
            speed = 2.5f
            setAnimation(R.raw.loading_view)
            repeatCount = LottieDrawable.INFINITE
            u()
        }

        // Inflates a library layout that is a RecyclerView with scrollbars, then turns the
        // vertical bar off.
        rvOrders = requireContext().inflate<RecyclerView>(RecyclerViewR.layout.recyclerview_with_scrollbars).apply {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            isVerticalScrollBarEnabled = false
            // Turning off clipToPadding lets rows draw into the padding area while scrolling.
            clipToPadding = false

        }
        tvEmptyView = requireContext().textView {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(context.colorFromResource(R.color.darker_grey))
            typeface = FontUtils.getTypeFace(requireContext())
        }
        // A centered image with the message text 28dp below it; it starts hidden until a state
        // with no transactions is shown.
        emptyView = requireContext().verticalLayout {
            gravity = Gravity.CENTER
            addView(
                imageView { setImageResource(R.drawable.ic_not_found) },
                LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            )
            addView(
                tvEmptyView,
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = dip(28)
                })
            setGone()
        }
        // The root is a vertical stack: the chip row on top, and below it a frame holding the
        // loading animation, the list and the empty view.
        return requireContext().verticalLayout {
            backgroundColorResource = R.color.shop_background
            horizontalScrollView {
                clipToPadding = false
                // The 16dp side padding, with clipToPadding off, insets the first and last chips
                // while letting chips scroll under the edges.
                setPadding(dip(16), 0, dip(16), 0)
                addView(
                    chipGroup,
                    FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    ).apply { gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY })
                // Right-to-left direction makes the chip row start from the right edge.
                layoutDirection = LayoutDirection.RTL
                isHorizontalScrollBarEnabled=false

            }
            addView(frameLayout {
                addView(
                    loadingView,
                    FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    ).apply { gravity = Gravity.CENTER })
                // The list has a 4dp top margin and wraps its content height; the empty view below
                // fills the whole frame.
                addView(
                    rvOrders,
                    FrameLayout.LayoutParams(
                        MATCH_PARENT,
                        WRAP_CONTENT
                    ).apply { topMargin = dip(4); gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY })
                addView(
                    emptyView,
                    FrameLayout.LayoutParams(
                        MATCH_PARENT,
                        MATCH_PARENT
                    ).apply { gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY })
            }, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

    }

    /**
     * Maps each state to the name string the server sends. renderPurchases and the chip listener
     * compare item names against these to choose icons and empty messages.
     */
    enum class PurchaseState(val state: String) {
        PURCHASE_DELIVERED("delivered"),
        PURCHASE_CANCELLED("cancelled"),
        PURCHASE_FAILED("failed"),
        PURCHASE_SENT("sent"),
        PURCHASE_PROCESSING("processing")
    }

    companion object
}
