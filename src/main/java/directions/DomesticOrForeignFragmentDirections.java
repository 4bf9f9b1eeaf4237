package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the domestic-or-foreign step.
 */
public class DomesticOrForeignFragmentDirections {
  private DomesticOrForeignFragmentDirections() {
  }

  @NonNull
  public static NavDirections toProductionYearFragment() {
    return new ActionOnlyNavDirections(R.id.action_domesticOrForeignFragment_to_carProductionYearFragment);
  }
}
