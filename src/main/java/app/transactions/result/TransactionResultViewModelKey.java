package app.transactions.result;

import nn.a_2;

import ua.b_2;

public final class TransactionResultViewModelKey implements a_2 {
  public static String getKey() {
    // Recomputed from the class-name string on every call; nothing is cached.
    return b_2.c(TransactionResultViewModelClassName.getViewModelClassName());
  }
}
