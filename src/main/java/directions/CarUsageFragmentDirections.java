package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car usage step.
 */
public class CarUsageFragmentDirections {
  private CarUsageFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarUsageFragmentToCarBrandFragment() {
    return new ActionOnlyNavDirections(R.id.action_carUsageFragment_to_carBrandFragment);
  }
}
