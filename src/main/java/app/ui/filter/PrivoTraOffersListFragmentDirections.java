/*
 * Builds the navigation action from the offers list to the individual data form. The action
 * carries no arguments.
 */
package app.ui.filter;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the fire insurance offers list.
 */
public class PrivoTraOffersListFragmentDirections {
  private PrivoTraOffersListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPrivoTraOfferToIndividualDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_privoTraOffersListFragment_to_individualDataFragment);
  }
}
