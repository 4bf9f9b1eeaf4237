/*
 * Supplies the argument-free action from the third-party brand step to the model step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the third-party brand step.
 */
public class CarBrandFragmentDirections {
  /**
   * Private, so the class is never instantiated.
   */
  private CarBrandFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarBrandFragmentToCarModelFragment() {
    return new ActionOnlyNavDirections(R.id.action_carBrandFragment_to_carModelFragment);
  }
}
