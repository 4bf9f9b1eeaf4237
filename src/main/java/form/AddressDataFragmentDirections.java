package form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the address step of the fire insurance purchase.
 */
public class AddressDataFragmentDirections {
  private AddressDataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAddressDataFragmentToFirePurchaseDetails() {
    return new ActionOnlyNavDirections(R.id.action_addressDataFragment_to_firePurchaseDetails);
  }
}
