/*
 * Builds an app bar, the store section view and a recurrent payment button, and then setUp wires
 * the section's chips, amount input and buttons before loading. The section is first drawn from
 * the "store" argument and drawn again when the server's copy arrives. The store request and the
 * campaigns request run one after the other in a coroutine tied to the view. Campaigns still load
 * if the store request fails. A campaign tap starts the shop activity, and the section's "more"
 * action opens the all-items list filtered by this store's id.
 */
package ir.mimelin.android.ui.evrato.charities.charityStore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import api.ApiResult
import api.safeApiCall
import app.appbar.AppBarFactory
import app.evrato.charity.CharityStoreFragmentArgs
import app.evrato.charity.CharityStoreFragmentDirections
import app.mvp.Presenter
import app.shop.ui.StoreSectionView
import app.shop.ui.createProductList
import args.AddRecurrentArgs
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.Action
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityProductsLoader
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityStoreLoader
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import ir.mimelin.android.ui.shop.self.ShopActivity
import shop.dto.ProductCategory

/**
 * A charity institute's page (the store passed as "store"), drawn by the store section view: the
 * institute as the server has it (GET shop/moreInfo/Shop), its first campaigns with the way to all
 * of them, a one-off donation of a typed or chosen amount to it (paid through the host's payment
 * presenter), the way to give one's profit to it, and a recurrent payment to it.
 */
class CharityStoreFragment : BaseFragment() {

    /** Set by [app.evrato.charity.CharityStoreFragmentFieldInjector]. */
    @JvmField
    var presenter: Presenter<Any>? = null

    /**
     * activityViewModels shares one view model with the other charity screens of the activity, and
     * the loaders reach the API through it.
     */
    private val viewModel: CharityViewModel by activityViewModels()

    /**
     * Created in onCreateView, so setUp relies on that having run first.
     */
    private lateinit var section: StoreSectionView

    /**
     * The argument is parsed again on every access rather than kept.
     */
    private val store: Store get() = CharityStoreFragmentArgs.fromBundle(requireArguments()).store

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // The callbacks are a campaign tap, a "more" tap whose four arguments are ignored, and a
        // two-argument callback that does nothing.
        section = ctx.createProductList(::openCampaign, { _, _, _, _ -> openAll() }, { _, _ -> })
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(AppBarFactory.createAppBar(ctx, R.string.charity_institute) { findNavController().popBackStack() }.apply {
                // A store with no title gets an empty app bar title.
                setTitle(store.title.orEmpty())
            }.root)
            addView(section.root, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(MaterialButton(ctx).apply {
                setText(R.string.add_recurrent_payment)
                setOnClickListener {
                    // Passes a cleared response with the store's shopId. MyDonationFragment passes
                    // a received response instead, so this button starts a fresh payment rather
                    // than editing one.
                    findNavController().navigate(
                        R.id.addRecurrentFragment,
                        AddRecurrentArgs(Action.ResponseCleared(), store.shopId).toBundle(),
                    )
                }
            })
        }
    }

    override fun setUp(view: View) {
        section.bindStore(store)
        // Three preset amounts, each starting unselected.
        section.chipGroup.setData(arrayListOf(10_000 to false, 50_000 to false, 100_000 to false), 3)
        // Picking a chip writes its amount into the input, so picking 50_000 puts "50000" there.
        // That change also reaches the text watcher below and enables the donate button.
        section.chipGroup.setChipGroupListener { section.searchInput.setText(it.toString()) }
        // The donate button is enabled only while the input holds text. The watcher fires only on
        // changes, so the state before the first edit is whatever the section set.
        section.searchInput.editText.doAfterTextChanged { section.submitButton.isEnabled = section.searchInput.text.isNotEmpty() }
        section.submitButton.setText(R.string.donate)
        section.submitButton.setOnClickListener {
            hideKeyboard()
            // The typed text goes unparsed as the amount, and when there is no payment presenter
            // nothing is submitted.
            paymentPresenter?.submitRequest(TransactionCharity(store.shopId, section.searchInput.text))
        }
        section.filterButton.setText(R.string.profit_donation)
        section.filterButton.setOnClickListener {
            findNavController().navigate(CharityStoreFragmentDirections.actionCharityStoreToProfitDonation(store))
        }
        // Both requests wait until the view is started and are dropped with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A failed call or a response with no store leaves the section drawn from the
            // argument.
            val info = safeApiCall(view = this@CharityStoreFragment) { CharityStoreLoader(viewModel, store.shopId) }
            (info as? ApiResult.Success)?.data?.data?.store?.let { section.bindStore(it) }
            val campaigns = safeApiCall(view = this@CharityStoreFragment) { CharityProductsLoader(viewModel, store.shopId) }
            (campaigns as? ApiResult.Success)?.data?.items?.let {
                // The campaign list is shown only after a successful load and otherwise keeps the
                // section's default visibility.
                section.productList.setValue(it, getString(R.string.charity_campaigns), null, null, true, store.shopId)
                section.productList.root.visibility = View.VISIBLE
            }
        }
    }

    /** A campaign's page: the product page of the shop, for a charity product. */
    private fun openCampaign(product: Product) {
        // Uses the same extras as the all-items list, so a campaign's page opens the same way from
        // both screens.
        startActivity(Intent(requireContext(), ShopActivity::class.java).apply {
            putExtra("t", IdType.Product.value)
            putExtra("i", product.id)
            putExtra("productType", ProductCategory.CHARITY)
            putExtra("DATA", product)
        })
    }

    /** Every campaign of the institute. */
    private fun openAll() = findNavController().navigate(
        CharityStoreFragmentDirections.actionCharityStoreToMoreCharityItems(
            "all", ProductCategory.CHARITY.type, "product", null, null, store.title.orEmpty(), store.shopId, null,
        )
    )
}
