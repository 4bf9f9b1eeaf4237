/*
 * Builds the argument-free navigation action from the offer review to the insurance user info
 * step.
 */
package xl;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the third-party offer review.
 */
public class OfferReviewFragmentDirections {
  private OfferReviewFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentOfferReviewToInsuranceUserInfo() {
    // Action-only, so the destination gets no arguments.
    return new ActionOnlyNavDirections(R.id.action_offerReviewFragment_to_insuranceUserInfoFragment);
  }
}
