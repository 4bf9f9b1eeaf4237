/*
 * Abstract holder for a scrolling form with seven text fields, seven input layouts and two
 * buttons, created by inflating one layout resource. Every field is final and set once in the
 * constructor, so a binding keeps referring to the views of the tree it was inflated with. The
 * static inflate methods are the entry points, and the deprecated one also takes a binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputFormScrollBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText textInputEdit1;

  @NonNull
  public final TextInputEditText textInputEdit2;

  @NonNull
  public final TextInputEditText textInputEdit3;

  @NonNull
  public final TextInputEditText textInputEdit4;

  @NonNull
  public final TextInputEditText textInputEdit5;

  @NonNull
  public final TextInputEditText textInputEdit6;

  @NonNull
  public final TextInputEditText textInputEdit7;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  @NonNull
  public final TextInputLayout inputLayout4;

  @NonNull
  public final TextInputLayout inputLayout5;

  @NonNull
  public final TextInputLayout inputLayout6;

  @NonNull
  public final TextInputLayout inputLayout7;

  /**
   * Parameters must arrive in this order: button, seven edit texts, second button, scroll view,
   * then seven input layouts. Subclasses pass views already looked up from the tree.
   */
  public TextInputFormScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, TextInputEditText textInputEdit1, TextInputEditText textInputEdit2,
      TextInputEditText textInputEdit3, TextInputEditText textInputEdit4,
      TextInputEditText textInputEdit5, TextInputEditText textInputEdit6,
      TextInputEditText textInputEdit7, MaterialButton secondButton, NestedScrollView scrollView,
      TextInputLayout inputLayout1, TextInputLayout inputLayout2, TextInputLayout inputLayout3,
      TextInputLayout inputLayout4, TextInputLayout inputLayout5, TextInputLayout inputLayout6,
      TextInputLayout inputLayout7) {
    super(_bindingComponent, _root, _localFieldCount);
    // Edit text n and input layout n share a number only by name; nothing here ties a field to its
    // layout.
    this.button = button;
    this.textInputEdit1 = textInputEdit1;
    this.textInputEdit2 = textInputEdit2;
    this.textInputEdit3 = textInputEdit3;
    this.textInputEdit4 = textInputEdit4;
    this.textInputEdit5 = textInputEdit5;
    this.textInputEdit6 = textInputEdit6;
    this.textInputEdit7 = textInputEdit7;
    this.secondButton = secondButton;
    this.scrollView = scrollView;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.inputLayout6 = inputLayout6;
    this.inputLayout7 = inputLayout7;
  }

  @NonNull
  public static TextInputFormScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextInputFormScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root. With false, root may be null and only
    // shapes the layout params.
    return ViewDataBinding.<TextInputFormScrollBinding>inflateInternal(inflater, 2131558521, root, attachToRoot, component);
  }
}
