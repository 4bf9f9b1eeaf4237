/*
 * Returns a constant, fully qualified view-model class name, which TransactionResultViewModelKey
 * hands out.
 */
package app.transactions.result;

public final class TransactionResultViewModelClassName {
  public static String getViewModelClassName() {
    return "ir.mimelin.android.ui.transactions.transactionResult.viewModel.TransactionResultViewModel";
  }
}
