/*
 * Abstract binding for a form layout. It holds typed references to a confirm button, a code input,
 * three text inputs, two row containers, a toolbar and the root container, and creates the
 * concrete binding through inflate. Unlike the other inflate helpers in this package it takes no
 * parent, so the layout is always inflated detached. getLlOldPass and getLlVerify expose the two
 * row containers under second names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.CustomToolbar;
import ir.mimelin.android.widget.VerifyCodeEditText;

public abstract class VerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final VerifyCodeEditText verifyCodeInput;

  @NonNull
  public final CustomEditText firstInput;

  @NonNull
  public final CustomEditText secondInput;

  @NonNull
  public final CustomEditText thirdInput;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Nine views are assigned in parameter order, so a subclass must cast its slots to match this
   * sequence exactly.
   */
  public VerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, VerifyCodeEditText verifyCodeInput, CustomEditText firstInput,
      CustomEditText secondInput, CustomEditText thirdInput, LinearLayout firstContainer,
      LinearLayout secondContainer, CustomToolbar toolbar, LinearLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.verifyCodeInput = verifyCodeInput;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.toolbar = toolbar;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component; a custom component can only be passed through
    // the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the caller must add the returned root to
    // a container itself, and the inflater does not apply the root's XML layout parameters.
    return ViewDataBinding.<VerifyCodeBinding>inflateInternal(inflater, 2131558435, null, false, component);
  }

  /** The old-password row (hidden when the user has no password yet). */
  @NonNull
  public LinearLayout getLlOldPass() {
    // Returns the same object as firstContainer, so a change made through either name affects one
    // view.
    return firstContainer;
  }

  /** The SMS code row, shown once the code was sent. */
  @NonNull
  public LinearLayout getLlVerify() {
    // Returns the same object as secondContainer.
    return secondContainer;
  }
}
