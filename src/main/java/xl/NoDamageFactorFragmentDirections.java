/*
 * Builds the argument-free navigation action from the no-damage factor step to the driver's
 * no-damage factor step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the no-damage factor step.
 */
public class NoDamageFactorFragmentDirections {
  /**
   * Not instantiable; only the static method is used.
   */
  private NoDamageFactorFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNoDamageFactorFragmentToDriverNoDamageFactorFragment() {
    return new ActionOnlyNavDirections(R.id.action_noDamageFactorFragment_to_driverNoDamageFactorFragment);
  }
}
