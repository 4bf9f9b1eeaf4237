/*
 * Builds the argument-free navigation action from the owner change step to the previous insurance
 * company step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the owner change step.
 */
public class OwnerChangeFragmentDirections {
  /**
   * Not instantiable; only the static method is used.
   */
  private OwnerChangeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOwnerChangeFragmentToPreviousInsuranceCompanyFragment() {
    return new ActionOnlyNavDirections(R.id.action_ownerChangeFragment_to_previousInsuranceCompanyFragment);
  }
}
