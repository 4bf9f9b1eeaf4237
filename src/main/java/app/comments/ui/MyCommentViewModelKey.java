/*
 * Supplies the comment view-model class name as a key, passed through Dagger's not-null check.
 */
package app.comments.ui;

import dagger.internal.Preconditions;

import nn.a_2;

public final class MyCommentViewModelKey implements a_2 {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(MyCommentViewModelClassName.getViewModelClassName());
  }
}
