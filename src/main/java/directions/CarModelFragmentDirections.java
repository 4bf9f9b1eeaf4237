/*
 * Supplies the argument-free action from the third-party model step to the production year step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the third-party model step.
 */
public class CarModelFragmentDirections {
  /**
   * Private, so the class is never instantiated.
   */
  private CarModelFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarModelFragmentToCarProductionYearFragment() {
    return new ActionOnlyNavDirections(R.id.action_carModelFragment_to_carProductionYearFragment);
  }
}
