/*
 * Routes a showcase menu click to the brand or shop screen, starting a background load of the
 * matching product section and then opening ShopBaseActivity.
 */
package ir.mimelin.android.ui.main.sections.showcase.main

import androidx.lifecycle.lifecycleScope
import shop.dto.ProductCategory
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import kotlinx.coroutines.launch
import product.ProductTypeHolder
import showcase.ShowcaseEvent

fun MainShowcaseFragment.handleMenuClickCoroutine(item: ShowcaseEvent) {
    // The item must be a MenuClick, since any other event fails this cast; ids matching neither
    // branch do nothing.
    when ((item as ShowcaseEvent.MenuClick).id) {
        // brand entry
        2131230952 -> {
            // The load runs in the fragment's lifecycleScope and is not awaited, so the activity
            // opens while the section may still be loading.
            lifecycleScope.launch {
                ProductTypeHolder.loadSection(ProductCategory.BRAND)
            }
            ShopBaseActivity.startShopBaseActivity(requireContext(), R.id.category) {
                // When the user state has no value yet, brand is passed as available.
                putExtra(
                    "isBrandAvailable",
                    viewModel.userState.value?.isBrandAvailable ?: true
                )
            }
        }
        // shop entry
        2131231681 -> {
            lifecycleScope.launch {
                ProductTypeHolder.loadSection(ProductCategory.SHOP)
            }
            ShopBaseActivity.start(requireContext(), R.id.shop)
        }
    }
}
