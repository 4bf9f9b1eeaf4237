/*
 * Builds the insurance showcase as a right-to-left, three-column grid. It lists a spacer, a
 * header, a spacer and then three insurance tiles. Tapping a tile either records the chosen
 * insurance type on the host activity and navigates to the start step, or launches a separate
 * activity for the fire option. The span lookup reads the adapter that setupAdapter creates, so
 * the grid only works once setupAdapter has run.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ShopAnalytics
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import hg.ShowcaseAdapter
import hg.ShowcaseItem
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.PrivoTraActivity
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.support.v4.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.recyclerview.recyclerView
import ul.InsuranceShowcaseFragmentDirections

@AndroidEntryPoint(BaseFragment::class)
class InsuranceShowcaseFragment : Hilt_InsuranceShowcaseFragment() {

    private lateinit var mAdapter: ShowcaseAdapter
    private lateinit var rv: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout =
        requireContext().frameLayout {
            // The grid fills its three columns starting from the right edge.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            rv = recyclerView {
                // Three spans per row. Each span-size answer is either 1 or 3, so an item fills
                // one column or the whole row.
                layoutManager = GridLayoutManager(null, 3, RecyclerView.VERTICAL, false).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // mAdapter is lateinit and only assigned in setupAdapter. Layout must not
                        // ask for span sizes before setupAdapter has run, and setupAdapter
                        // attaches the adapter to rv only at its end.
                        override fun getSpanSize(position: Int): Int {
                            // Showcase items sit three to a row; every other item takes the whole row
                            return when (mAdapter.items[position]) {
                                is ShowcaseItem.Item -> 1
                                else -> 3
                            }
                        }
                    }
                }
            }
            add(rv, lParams(matchParent, matchParent))
        }.apply {
            layoutParams = lParams(matchParent, matchParent)
        }

    /**
     * Clicks are dispatched on the tile's title resource. A tile whose titleRes matches none of
     * the branches does nothing, and non-Item entries are ignored.
     */
    override fun setupAdapter(view: View) {
        mAdapter = ShowcaseAdapter(
            onItem = { },
            onClick = {
                when (it) {
                    is ShowcaseItem.Item -> when (it.model.titleRes) {
                        R.string.third_party -> {
                            updateTitle(getString(R.string.third_party))
                            (requireActivity() as BimeBazaarActivity).setInsuranceType(BimeBazaarActivity.InsuranceType.ThirdParty)
                            findNavController().navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToBimeBazaarStart())
                        }
                        R.string.car_body_insurance -> {
                            // Same pattern as third party: set CarBody on the activity first, then
                            // navigate to the same start destination.
                            updateTitle(getString(R.string.car_body_insurance))
                            (requireActivity() as BimeBazaarActivity)
                                .setInsuranceType(BimeBazaarActivity.InsuranceType.CarBody)
                            findNavController()
                                .navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToBimeBazaarStart())
                        }
                        R.string.fire_insurance_title -> {
                            // The fire option does not use the navigation graph. It records an
                            // analytics event and then opens its own activity.
                            ShopAnalytics.trackPrivoTraShowcase()
                            startActivity(Intent(activity, PrivoTraActivity::class.java))
                        }
                    }
                }
            }
        )

        mAdapter.apply {
            // The ids run 0, 1 and 2 for these fixed rows, and the tiles continue from 3 so that
            // no id repeats.
            addItem(ShowcaseItem.Spacing(id = 0f, height = dip(16)))
            addItem(ShowcaseItem.Header(id = 1f, titleRes = R.string.divider_insurance))
            addItem(ShowcaseItem.Spacing(id = 2f, height = dip(16)))

            val items = listOf(
                ShowCaseItemModel(iconRes = R.drawable.ic_car_insurance, titleRes = R.string.third_party),
                ShowCaseItemModel(iconRes = R.drawable.ic_car_insurance_body_item, titleRes = R.string.car_body_insurance),
                ShowCaseItemModel(iconRes = R.drawable.ic_fire_insurance, titleRes = R.string.fire_insurance_title)
            )

            // The id is 3 plus a tenth of the index, so the three tiles get 3.0, 3.1 and 3.2. More
            // than ten tiles would reach 4.0 and upward.
            val showcaseItems = items.mapIndexed { index: Int, model: ShowCaseItemModel ->
                ShowcaseItem.Item(3f + (index.toFloat() / 10f), model)
            }
            setItems(showcaseItems)
        }

        // The adapter is attached last, after all rows are added, so the grid's first layout
        // already sees the full list.
        rv.adapter = mAdapter
    }

    private fun updateTitle(itemName: String) {
    }

    companion object
}
