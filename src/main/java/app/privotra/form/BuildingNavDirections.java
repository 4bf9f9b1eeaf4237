package app.privotra.form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the building type step of the fire insurance form.
 */
public class BuildingNavDirections {
  private BuildingNavDirections() {
  }

  @NonNull
  public static NavDirections actionBuildingTypeFragmentToBuildingCostFragment() {
    return new ActionOnlyNavDirections(R.id.action_buildingTypeFragment_to_buildingCostFragment);
  }
}
