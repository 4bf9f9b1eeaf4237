/*
 * Declares one void inject method taking a MyCommentFragment instance.
 */
package app.comments.ui;

import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentFragment;

public interface MyCommentFragmentInjector {
  void inject(MyCommentFragment instance);
}
