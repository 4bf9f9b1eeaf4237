/*
 * Abstract holder for a chip group, a horizontal scroll view and a list, created by inflating one
 * layout resource. The two inflate overloads differ only in whether the caller supplies the
 * binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

public abstract class ChipGroupListBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final RecyclerView recyclerView;

  /** The list under the name the internet package page reads it by. */
  @NonNull
  public RecyclerView getRvInquiry() {
    // Same instance as the public recyclerView field, so both access paths reach one list.
    return recyclerView;
  }

  @NonNull
  public final HorizontalScrollView scrollView;

  public ChipGroupListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup chipGroup, RecyclerView recyclerView, HorizontalScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @NonNull
  public static ChipGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChipGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params and may be null.
    return ViewDataBinding.<ChipGroupListBinding>inflateInternal(inflater, 2131558443, root, attachToRoot, component);
  }
}
