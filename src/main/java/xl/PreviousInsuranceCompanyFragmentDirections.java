/*
 * Builds the argument-free navigation action from the previous insurance company step to the last
 * policy start date step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the previous insurance company step.
 */
public class PreviousInsuranceCompanyFragmentDirections {
  /**
   * Not instantiable; only the static method is used.
   */
  private PreviousInsuranceCompanyFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPreviousInsuranceCompanyToLastPolicyStartDate() {
    return new ActionOnlyNavDirections(R.id.action_previousInsuranceCompanyFragment_to_lastPolicyStartDateFragment);
  }
}
