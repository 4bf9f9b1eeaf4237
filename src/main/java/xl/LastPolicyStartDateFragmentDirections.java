/*
 * Builds the argument-free navigation action from the last policy start date step to the last
 * policy expire date step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the last policy start date step.
 */
public class LastPolicyStartDateFragmentDirections {
  /**
   * Not instantiable; only the static method is used.
   */
  private LastPolicyStartDateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLastPolicyStartDateToLastPolicyExpireDate() {
    return new ActionOnlyNavDirections(R.id.action_lastPolicyStartDateFragment_to_lastPolicyExpireDateFragment);
  }
}
