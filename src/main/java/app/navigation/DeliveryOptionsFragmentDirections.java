/*
 * Gives the two argument-free navigation actions out of the delivery options step: one to choosing
 * a delivery time, one straight to finalizing.
 */
package app.navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the delivery options step of the car insurance purchase.
 */
public class DeliveryOptionsFragmentDirections {
  /**
   * The constructor is private because the class holds only static factories.
   */
  private DeliveryOptionsFragmentDirections() {
  }

  @NonNull
  public static NavDirections toDeliveryTime() {
    return new ActionOnlyNavDirections(R.id.action_deliveryOptionsFragment_to_deliveryTimeFragment);
  }

  @NonNull
  public static NavDirections toFinalize() {
    return new ActionOnlyNavDirections(R.id.action_deliveryOptionsFragment_to_bimeBazaarFinalizeFragment);
  }
}
