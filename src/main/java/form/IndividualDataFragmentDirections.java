package form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the personal data step of the fire insurance purchase.
 */
public class IndividualDataFragmentDirections {
  private IndividualDataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionIndividualDataFragmentToAddressDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_individualDataFragment_to_addressDataFragment);
  }
}
