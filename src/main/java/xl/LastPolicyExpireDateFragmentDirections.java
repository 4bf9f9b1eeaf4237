/*
 * Builds the argument-free navigation action from the last policy expire date step to the
 * no-damage factor step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the last policy expire date step.
 */
public class LastPolicyExpireDateFragmentDirections {
  /**
   * Not instantiable; only the static method is used.
   */
  private LastPolicyExpireDateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLastPolicyExpireDateToNoDamageFactorFragment() {
    return new ActionOnlyNavDirections(R.id.action_lastPolicyExpireDateFragment_to_noDamageFactorFragment);
  }
}
