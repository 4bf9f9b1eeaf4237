/*
 * Installs a favorite-number view as the numbers activity's presenter by writing straight into its
 * public mPresenter field.
 */
package app.list;

import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity;

import app.favorite.FavoriteNumberView;

public final class NumbersActivityProviderSetter {

    public static void setProvider(NumbersActivity numbersActivity, FavoriteNumberView<ItemActions> favoriteNumberView) {
        numbersActivity.mPresenter = favoriteNumberView;
    }
}
