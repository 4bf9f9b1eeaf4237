/*
 * Builds the navigation action that leads from the brand step to the model step; the class holds
 * only this static factory.
 */
package bimebazaar;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car body brand step.
 */
public class CarBrandFragmentDirections {
  private CarBrandFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarBodyCarBrandFragmentToCarBodyCarModelFragment() {
    // ActionOnlyNavDirections carries just the action id, so the model step receives no arguments.
    return new ActionOnlyNavDirections(R.id.action_carBodyCarBrandFragment_to_carBodyCarModelFragment);
  }
}
