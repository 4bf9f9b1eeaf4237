/*
 * Supplies the argument-free action from the release date step to the next step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the release date step.
 */
public class CarReleaseDateFragmentDirections {
  private CarReleaseDateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarReleaseDateFragmentToNextStep() {
    // The "next step" reached here is the had-insurance step.
    return new ActionOnlyNavDirections(R.id.action_carReleaseDateFragment_to_hadInsuranceFragment);
  }
}
