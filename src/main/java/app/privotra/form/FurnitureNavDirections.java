package app.privotra.form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * The one action from the furniture cost step, to the offers list.
 */
public class FurnitureNavDirections {
  private FurnitureNavDirections() {
  }

  @NonNull
  public static NavDirections action() {
    return new ActionOnlyNavDirections(R.id.action_furnitureCostFragment_to_privoTraOffersListFragment);
  }
}
