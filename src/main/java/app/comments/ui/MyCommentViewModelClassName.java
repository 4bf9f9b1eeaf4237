/*
 * Returns the comment view model's fully qualified class name as a constant string.
 */
package app.comments.ui;

public final class MyCommentViewModelClassName {
  public static String getViewModelClassName() {
    return "ir.mimelin.android.ui.shop.comments.my_comments.MyCommentViewModel";
  }
}
