package app.privotra.form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the estate type step of the fire insurance form.
 */
public class EstateNavDirections {
  private EstateNavDirections() {
  }

  @NonNull
  public static NavDirections actionEstateTypeFragmentToBuildingTypeFragment() {
    return new ActionOnlyNavDirections(R.id.action_estateTypeFragment_to_buildingTypeFragment);
  }
}
