/*
 * Shows the shop profile screen by building its view through a factory and filling it with a fixed
 * list of rows. Each row click is routed by the row's title resource to a web page, a wallet
 * screen or a shop profile destination. It also sends a checkout action to the activity-scoped
 * view model and shows the user settings that the model emits.
 */
package ir.mimelin.android.ui.shop.profile

import ir.mimelin.android.ui.base.BaseFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import analytics.ShopAnalytics
import dagger.hilt.android.AndroidEntryPoint
import app.inquiry.DeepLinkRouter
import ir.mimelin.android.R
import app.profile.ProfileItem
import app.shop.flow.ShopAction
import app.shop.flow.ShopStateSource
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.shop.activity.ShopProfileActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import kotlinx.coroutines.flow.collectLatest
import shopprofile.ShopProfileView
import shopprofile.ShopProfileViewFactory

@AndroidEntryPoint(BaseFragment::class)
class ShopProfileFragment : Hilt_ShopProfileFragment() {
    /**
     * Scoped to the host activity, so fragments in the same activity share one instance and its
     * state.
     */
    private val viewModel: ShopViewModel by activityViewModels<ShopViewModel>()
    /**
     * Assigned in onCreateView and read in setUp, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayout: ShopProfileView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback receives the clicked row, and rows are told apart only by their title
        // string resource, so a title with no branch here does nothing.
        mLayout = ShopProfileViewFactory.create(requireContext()) { view, item ->

            when (item.title) {
                R.string.regulations -> openUrl("https://company.example/terms", true)
                R.string.about_me -> openUrl("https://company.example/about", true)
                R.string.contact_us -> openUrl("https://company.example/contact", true)

                R.string.my_purchases -> {
                    ShopAnalytics.trackMyPurchase()
                    // Opens the shop profile activity at the destination given by this resource
                    // ID, as the address and order tracking rows below do.
                    ShopProfileActivity.start(requireActivity(), R.id.purchases)
                }

                R.string.support -> DeepLinkRouter.openUrl("https://company.example/support", requireContext())

                R.string.wallet -> {
                    ShopAnalytics.trackWallet()

                    val intent = Intent(activity, WalletActivity::class.java)
                    // Flags the wallet screen as opened from the shop section.
                    intent.putExtra("isShopSection", true)
                    startActivity(intent)
                }

                R.string.address -> {
                    ShopProfileActivity.start(requireActivity(), R.id.addresses)
                }

                R.string.order_tracking -> {
                    ShopProfileActivity.start(requireActivity(), R.id.orders)
                }
            }
        }

        mLayout.setEditClickListener() {
            startActivity(Intent(activity, EditUserInfoActivity::class.java))
        }

        return mLayout.root
    }

    override fun setUp(view: View) {

        // Runs once, suspending while the fragment is not resumed, and sends a checkout action
        // into the view model's action stream.
        lifecycleScope.launchWhenResumed {
            viewModel.observeActions().send(ShopAction.CheckoutAction)
        }

        lifecycleScope.launchWhenResumed {
            // collectLatest cancels the handling of an older value when a newer one arrives, and
            // null values leave the shown user unchanged.
            viewModel.getSettings().collectLatest { user ->
                user?.let {
                    mLayout.showUser(it)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // Row order here is display order, and each title needs a matching branch in the click
            // handler above to respond to clicks.
            mLayout.setItems(listOf(
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_purchases, title = R.string.my_purchases)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_wallet, title = R.string.wallet)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_my_address, title = R.string.address)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_trackig_order, title = R.string.order_tracking)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_about_me, title = R.string.about_me)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_layer, title = R.string.regulations)),
                    ProfileItem.ProfileRowItem(ProfileRowModel(icon = R.drawable.ic_contact_us, title = R.string.contact_us))
            ))
        }
    }
}
