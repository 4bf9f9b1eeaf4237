package app.privotra.form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the building cost step: on to the furniture cost, or straight to the offers.
 */
public class PrivoTraNavDirections {
  private PrivoTraNavDirections() {
  }

  @NonNull
  public static NavDirections actionBuildingCostFragmentToFurnitureCostFragment() {
    return new ActionOnlyNavDirections(R.id.action_buildingCostFragment_to_furnitureCostFragment);
  }

  @NonNull
  public static NavDirections actionBuildingCostFragmentToInsuranceOffersListFragment() {
    return new ActionOnlyNavDirections(R.id.action_buildingCostFragment_to_privoTraOffersListFragment);
  }
}
