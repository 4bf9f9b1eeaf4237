/*
 * Gives the car body offers list its navigation to the offer review screen as an action that takes
 * no arguments.
 */
package bimebazaar;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the car body offers list.
 */
public class CarBodyOffersFragmentDirections {
  /**
   * Only the static factories are used, so the class is never instantiated.
   */
  private CarBodyOffersFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCarBodyOffersFragmentToCarBodyOfferReviewFragment() {
    return new ActionOnlyNavDirections(R.id.action_carBodyOffersFragment_to_carBodyOfferReviewFragment);
  }
}
