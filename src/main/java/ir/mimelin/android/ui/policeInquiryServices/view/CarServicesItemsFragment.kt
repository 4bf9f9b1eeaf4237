/*
 * Builds the car-services screen as a three-column grid of service cards under a header, and
 * routes each card tap to its own destination. onCreateView builds a frame holding a RecyclerView
 * and keeps it in rv, and initViews then creates the adapter, fills it and attaches it, so
 * onCreateView has to run first. The grid's span lookup reads the adapter's items, so headers and
 * spacers fill a whole row while cards take one column each.
 */
package ir.mimelin.android.ui.policeInquiryServices.view

import analytics.ShopAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import directions.CarServicesFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.policeInquiryServices.CustomCarFragment
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import services.ServiceItem
import services.ServicesAdapter
import splitties.views.dsl.core.withTheme
import splitties.views.inflate
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class CarServicesItemsFragment : CustomCarFragment() {

    /**
     * Assigned while the layout is built and given its adapter only at the end of initViews, so
     * initViews depends on onCreateView having run.
     */
    private lateinit var rv: RecyclerView
    /**
     * Set in initViews; the span lookup dereferences it, which works because the grid has no items
     * to measure until this adapter is attached.
     */
    private lateinit var mAdapter: ServicesAdapter

    companion object {
        /**
         * Gap in dp between the header and the cards, turned into pixels with dip() when the
         * spacer row is added.
         */
        private const val SPACING_DP = 8
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        return requireContext().frameLayout {
            backgroundColorResource = 2131099922
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            val recyclerView = context.withTheme(0)
                .inflate<RecyclerView>(RecyclerViewR.layout.recyclerview_with_scrollbars)

            // Three columns in total, which is the span count the lookup below divides between
            // item types.
            val gridLayoutManager = GridLayoutManager(null, 3, RecyclerView.VERTICAL, false)

            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions index straight into the adapter's item list: a Card takes 1 of 3
                    // spans, so three cards share a row, and anything else, such as Spacing or
                    // Header, takes all 3 and sits alone on its row.
                    return when (mAdapter.items[position]) {
                        is ServiceItem.Card -> 1
                        else -> 3
                    }
                }
            }

            recyclerView.layoutManager = gridLayoutManager
            rv = recyclerView

            addView(
                recyclerView,
                FrameLayout.LayoutParams(matchParent, matchParent).apply { gravity = -1 }
            )

            FrameLayout.LayoutParams(matchParent, matchParent).apply { gravity = -1 }
        }
    }

    override fun initViews(view: View) {

        // The show-more callback does nothing, and clicks act only on Card items, matched by the
        // title resource of their model.
        mAdapter = ServicesAdapter(
            onShowMoreListener = { },
            onItemClickListener = {
                if (it is ServiceItem.Card) {
                    // Each branch logs its analytics event before navigating; a title matching no
                    // branch is ignored.
                    when (it.model.titleRes) {
                        R.string.score -> {
                            ShopAnalytics.instance.trackNegativeScoreQuery()
                            findNavController().navigate(
                                CarServicesFragmentDirections.toScore()
                            )
                        }
                        R.string.certCheck -> {
                            ShopAnalytics.instance.trackCertificateQuery()
                            findNavController().navigate(
                                CarServicesFragmentDirections.toLicenceStatus()
                            )
                        }
                        R.string.fines -> {
                            ShopAnalytics.instance.trackCarFinesPaymentQuery()
                            // Fines and motor inquiries both start from an empty CarItem() rather
                            // than a chosen car.
                            findNavController().navigate(
                                CarServicesFragmentDirections.toInquiry(CarItem())
                            )
                        }
                        R.string.motorMoneyExtract -> {
                            ShopAnalytics.instance.trackMotorFinesPaymentQuery()
                            findNavController().navigate(
                                CarServicesFragmentDirections.toCarInquiry(CarItem())
                            )
                        }
                        // The only branch that navigates without logging an analytics event.
                        R.string.FreewayTol -> {
                            findNavController().navigate(
                                CarServicesFragmentDirections.toFreewayTolls()
                            )
                        }
                        R.string.queries -> {
                            ShopAnalytics.instance.trackQueries()
                            findNavController().navigate(CarServicesFragmentDirections.toInquiries())
                        }
                    }
                }
            }
        )

        // Leading spacer of 24 dp above the header.
        mAdapter.addItem(ServiceItem.Spacing(0F, height = requireActivity().dip(24)))

        mAdapter.addItem(
            ServiceItem.Header(
                size = 1F,
                title = "خدمات خودرو"
            )
        )

        mAdapter.addItem(ServiceItem.Spacing(2F, height = requireActivity().dip(SPACING_DP)))

        // List order sets screen order: with three spans per row, the six cards fill two rows of
        // three, score through fines first, then motor, queries and freeway tolls.
        val sdk = listOf(
            ShowCaseItemModel(R.drawable.ic_getscore, R.string.score),
            ShowCaseItemModel(R.drawable.ic_get_certificate, R.string.certCheck),
            ShowCaseItemModel(R.drawable.ic_payment, R.string.fines),
            ShowCaseItemModel(
                R.drawable.ic_motor_payment,
                R.string.motorMoneyExtract
            ),
            ShowCaseItemModel(R.drawable.ic_believe_query, R.string.queries),
            ShowCaseItemModel(R.drawable.ic_car, R.string.FreewayTol)
        )

        // Card ids are positions in sdk, 0 to 5, so reordering the list changes every id.
        mAdapter.submitList(
            sdk.mapIndexed { index, model ->
                ServiceItem.Card(
                    id = index,
                    model = model
                )
            }
        )
        // Attached last, after every item has been added, so the first layout pass already sees
        // the full list.
        rv.adapter = mAdapter
    }
}
