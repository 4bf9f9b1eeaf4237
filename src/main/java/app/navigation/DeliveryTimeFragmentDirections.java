/*
 * Gives the single argument-free action from the delivery time step to the finalize step, and the
 * private constructor keeps the class static-only.
 */
package app.navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the delivery time step.
 */
public class DeliveryTimeFragmentDirections {
  private DeliveryTimeFragmentDirections() {
  }

  @NonNull
  public static NavDirections toFinalize() {
    return new ActionOnlyNavDirections(R.id.action_deliveryTimeFragment_to_bimeBazaarFinalizeFragment);
  }
}
