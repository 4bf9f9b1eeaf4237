/*
 * Declares the injection point that supplies dependencies to the numbers activity.
 */
package app.list;

import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity;

public interface NumbersActivityInjector {
    void inject(NumbersActivity view);
}
