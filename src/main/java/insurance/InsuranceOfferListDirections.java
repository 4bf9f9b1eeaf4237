/*
 * Static factories for the navigation actions that leave the third-party offers list. Each one
 * wraps a single navigation-graph action id with no arguments, ready to pass to a NavController.
 */
package insurance;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the third-party offers list.
 */
public class InsuranceOfferListDirections {
  /**
   * Private, so the class only serves its static methods.
   */
  private InsuranceOfferListDirections() {
  }

  @NonNull
  public static NavDirections actionOfferListToFilterBottomSheet() {
    return new ActionOnlyNavDirections(R.id.action_thirdPartyOfferListFragment_to_thirdPartyOfferFilterBottomSheet);
  }

  @NonNull
  public static NavDirections actionOfferListToOfferReview() {
    return new ActionOnlyNavDirections(R.id.action_thirdPartyOfferListFragment_to_offerReviewFragment);
  }
}
