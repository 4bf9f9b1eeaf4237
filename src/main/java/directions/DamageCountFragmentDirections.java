package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the damage count step, on to the offers.
 */
public class DamageCountFragmentDirections {
  private DamageCountFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDamageCountFragmentToNextStep() {
    return new ActionOnlyNavDirections(R.id.action_damageCountFragment_to_thirdPartyOfferListFragment);
  }
}
