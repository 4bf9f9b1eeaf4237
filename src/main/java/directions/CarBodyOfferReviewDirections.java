/*
 * Supplies the argument-free action from the car body offer review to the insurance user info
 * step.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car body offer review.
 */
public class CarBodyOfferReviewDirections {
  /**
   * Private, so the class is never instantiated.
   */
  private CarBodyOfferReviewDirections() {
  }

  @NonNull
  public static NavDirections toInsuranceUserInfo() {
    return new ActionOnlyNavDirections(R.id.action_carBodyOfferReviewFragment_to_insuranceUserInfoFragment);
  }
}
