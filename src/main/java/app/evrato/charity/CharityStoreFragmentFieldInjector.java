/*
 * Assigns the given presenter reference directly to the fragment's public presenter field, with no
 * checks.
 */
package app.evrato.charity;

import ir.mimelin.android.ui.evrato.charities.charityStore.CharityStoreFragment;

import app.mvp.Presenter;

public final class CharityStoreFragmentFieldInjector {
  public static void injectCharityStoreFragment(CharityStoreFragment instance,
      Presenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
