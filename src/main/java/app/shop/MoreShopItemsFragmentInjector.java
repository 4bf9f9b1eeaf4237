/*
 * Declares the injection point that supplies dependencies to the more-shop-items fragment.
 */
package app.shop;

import ir.mimelin.android.ui.shop.fragments.moreIShopItems.MoreShopItemsFragment;

public interface MoreShopItemsFragmentInjector {
    void inject(MoreShopItemsFragment view);
}
