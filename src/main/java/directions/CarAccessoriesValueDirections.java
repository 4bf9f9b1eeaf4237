/*
 * Supplies the argument-free action from the car accessories value step to the had-insurance step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car accessories value step.
 */
public class CarAccessoriesValueDirections {
  /**
   * Private, so the class is never instantiated.
   */
  private CarAccessoriesValueDirections() {
  }

  @NonNull
  public static NavDirections toCarBodyHadInsurance() {
    return new ActionOnlyNavDirections(R.id.action_carAccessoriesValueFragment_to_hadInsuranceFragment);
  }
}
