package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the third-party no-damage years step of the car body flow.
 */
public class ThirdPartyNoDamageYearsFragmentDirections {
  private ThirdPartyNoDamageYearsFragmentDirections() {
  }

  @NonNull
  public static NavDirections toNextStepFragment() {
    return new ActionOnlyNavDirections(R.id.action_thirdPartyNoDamageYearsFragment_to_carBodyOffersFragment);
  }
}
