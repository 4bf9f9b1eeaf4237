package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the had-insurance step: the plain route, or the one that asks for the last policy's details.
 */
public class HadInsuranceFragmentDirections {
  private HadInsuranceFragmentDirections() {
  }

  @NonNull
  public static NavDirections toNoDamageYearsFragment() {
    return new ActionOnlyNavDirections(R.id.action_hadInsuranceFragment_to_noDamageYears);
  }

  @NonNull
  public static NavDirections toNoDamageYearsFragmentWithDetails() {
    return new ActionOnlyNavDirections(R.id.action_hadInsuranceFragment_to_noDamageYearsWithDetails);
  }
}
