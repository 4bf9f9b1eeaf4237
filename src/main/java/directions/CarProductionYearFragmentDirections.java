/*
 * Supplies the argument-free action from the production year step to the had-insurance step, as
 * NavDirections.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the production year step.
 */
public class CarProductionYearFragmentDirections {
  /**
   * Private, so the class is never instantiated.
   */
  private CarProductionYearFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarProductionYearFragmentToHadInsuranceFragment() {
    return new ActionOnlyNavDirections(R.id.action_carProductionYearFragment_to_hadInsuranceFragment);
  }
}
