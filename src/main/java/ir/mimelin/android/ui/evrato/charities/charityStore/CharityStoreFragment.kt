package ir.mimelin.android.ui.evrato.charities.charityStore

import analytics.FontUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import api.safeApiCall
import app.evrato.charity.CharityStoreFragmentArgs
import app.evrato.charity.CharityStoreFragmentDirections
import app.mvp.Presenter
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import ir.mimelin.android.ui.evrato.charities.viewModel.StoreProductsLoader
import shop.dto.ProductCategory

/**
 * A charity institute's page (the store passed as "store"): its name and description, the
 * causes it collects for (GET shop/products of the store) and the way on to give one's profit to
 * it or to see all its causes.
 */
class CharityStoreFragment : BaseFragment() {

    /** Set by [app.evrato.charity.CharityStoreFragmentFieldInjector]. */
    @JvmField
    var presenter: Presenter<Any>? = null

    private val viewModel: CharityViewModel by activityViewModels()

    private lateinit var products: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val store = CharityStoreFragmentArgs.fromBundle(requireArguments()).store
        val pad = (16 * resources.displayMetrics.density).toInt()
        products = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(pad, pad, pad, pad)
            addView(TextView(ctx).apply {
                text = store.title
                typeface = FontUtils.bold(ctx)
                textSize = 18f
            })
            addView(TextView(ctx).apply { text = store.description })
            addView(products)
            addView(MaterialButton(ctx).apply {
                setText(R.string.all)
                setOnClickListener {
                    findNavController().navigate(
                        CharityStoreFragmentDirections.actionCharityStoreToMoreCharityItems(
                            "all", ProductCategory.CHARITY.type, "shop", null, null,
                            store.title.orEmpty(), store.shopId, null,
                        )
                    )
                }
            })
            addView(MaterialButton(ctx).apply {
                setText(R.string.profit_donation)
                setOnClickListener {
                    findNavController().navigate(CharityStoreFragmentDirections.actionCharityStoreToProfitDonation(store))
                }
            })
        }
        return ScrollView(ctx).apply { addView(content) }
    }

    override fun setUp(view: View) {
        val store = CharityStoreFragmentArgs.fromBundle(requireArguments()).store
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val result = safeApiCall(view = this@CharityStoreFragment) { StoreProductsLoader(viewModel, store.shopId) }
            (result as? api.ApiResult.Success)?.data?.items?.forEach { product ->
                products.addView(TextView(requireContext()).apply {
                    text = product.title
                    val pad = (8 * resources.displayMetrics.density).toInt()
                    setPadding(0, pad, 0, pad)
                })
            }
        }
    }
}
