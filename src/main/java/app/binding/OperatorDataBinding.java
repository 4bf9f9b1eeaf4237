/*
 * Abstract holder for a layout with a button, an operator data view, an operator radio group and a
 * title text, created by inflating one layout resource. Two getters expose the button and the
 * title under other names, returning the same instances as the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.OperatorData;
import ir.mimelin.android.widget.OperatorListRadioGroup;

public abstract class OperatorDataBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final OperatorData operatorData;

  @NonNull
  public final OperatorListRadioGroup operatorRadioGroup;

  @NonNull
  public final TextView titleText;

  /** The confirm (buy) button. */
  @NonNull
  public MaterialButton getBtnConfirm() {
    return button;
  }

  /** The title over the price chips, shown once an operator is chosen. */
  @NonNull
  public TextView getTvPrice() {
    return titleText;
  }

  public OperatorDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, OperatorData operatorData, OperatorListRadioGroup operatorRadioGroup,
      TextView titleText) {
    // The base class records the component, the root and the observable field count before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.operatorData = operatorData;
    this.operatorRadioGroup = operatorRadioGroup;
    this.titleText = titleText;
  }

  @NonNull
  public static OperatorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OperatorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and may be null. With true, the
    // inflated view is added to root.
    return ViewDataBinding.<OperatorDataBinding>inflateInternal(inflater, 2131558508, root, attachToRoot, component);
  }
}
