/*
 * Holds typed references to three list-item views and a toolbar from one layout, and creates the
 * concrete binding through static inflate methods. The short inflate fills in the default binding
 * component and delegates to the deprecated variant, which inflates the layout through
 * inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.CustomToolbar;
import ir.mimelin.android.widget.ListItemView;

public abstract class ListItemsBinding extends ViewDataBinding {
  @NonNull
  public final ListItemView itemOne;

  @NonNull
  public final ListItemView itemTwo;

  @NonNull
  public final ListItemView itemThree;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Each final field is assigned once, in parameter order, so a subclass must pass the three items
   * and the toolbar in exactly this sequence.
   */
  public ListItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListItemView itemOne, ListItemView itemTwo, ListItemView itemThree, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When parent is null there is nothing to attach to, and the inflater cannot resolve the
    // root's layout parameters against a container.
    return ViewDataBinding.<ListItemsBinding>inflateInternal(inflater, 2131558450, parent, attachToParent, component);
  }
}
