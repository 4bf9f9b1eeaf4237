/*
 * Supplies the argument-free action from the no-damage years step to the car body offers step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car body no-damage years step.
 */
public class CarBodyNoDamageYearsDirections {
  private CarBodyNoDamageYearsDirections() {
  }

  @NonNull
  public static NavDirections toNext() {
    // A new action object is built on each call.
    return new ActionOnlyNavDirections(R.id.action_carBodyNoDamageYearsFragment_to_carBodyOffersFragment);
  }
}
