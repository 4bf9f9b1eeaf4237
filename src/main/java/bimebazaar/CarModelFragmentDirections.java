/*
 * Builds the navigation action that leads from the model step to the usage step; the class holds
 * only a static factory and cannot be instantiated from outside.
 */
package bimebazaar;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car body model step.
 */
public class CarModelFragmentDirections {
  private CarModelFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarBodyCarModelFragmentToCarBodyCarUsageFragment() {
    // Only the action id is carried; the usage step gets no arguments from this step.
    return new ActionOnlyNavDirections(R.id.action_carBodyCarModelFragment_to_carBodyCarUsageFragment);
  }
}
