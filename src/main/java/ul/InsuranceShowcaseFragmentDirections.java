/*
 * Navigation actions out of the insurance showcase; the one action carries no arguments, only its
 * action id.
 */
package ul;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the insurance showcase.
 */
public class InsuranceShowcaseFragmentDirections {
  /**
   * The private constructor keeps the class to its static factories.
   */
  private InsuranceShowcaseFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionInsuranceShowcaseFragmentToBimeBazaarStart() {
    return new ActionOnlyNavDirections(R.id.action_insuranceShowcaseFragment_to_bimeBazaarStart);
  }
}
