/*
 * Gives the argument-free action from the document upload step to the delivery options step as
 * NavDirections.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

/**
 * Actions from the document upload step.
 */
public class BimeBazaarDocumentUploadFragmentDirections {
  /**
   * The private constructor keeps this holder of a static factory from being instantiated.
   */
  private BimeBazaarDocumentUploadFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBimeBazaarDocumentUploadFragmentToDeliveryOptionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_bimeBazaarDocumentUploadFragment_to_deliveryOptionsFragment);
  }
}
