/*
 * Declares one void inject method taking a CharityStoreFragment instance.
 */
package app.evrato.charity;

import ir.mimelin.android.ui.evrato.charities.charityStore.CharityStoreFragment;

public interface CharityStoreFragmentInjector {
  void inject(CharityStoreFragment instance);
}
