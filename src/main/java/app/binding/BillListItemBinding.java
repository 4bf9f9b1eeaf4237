/*
 * Declares the three views of a bill list row and three factories for a binding of layout
 * bill_list_item, all using the default binding component. The two inflate methods go through
 * ViewDataBinding.inflateInternal and bind goes through ViewDataBinding.bind. Each lets the data
 * binding mapper choose the concrete class for that layout id, and callers receive it as this
 * abstract type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of one row of the bill auto-complete list: icon, title and subtitle.
 */
public abstract class BillListItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView subtitle;

    /**
     * Stores the icon and the two text views after ViewDataBinding's setup. The two text views
     * share a type, so their order matters to the subclass that calls this.
     */
    protected BillListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivIcon, AppCompatTextView title, AppCompatTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static BillListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<BillListItemBinding>inflateInternal(inflater, R.layout.bill_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BillListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument inflate with no parent and no attaching, so the caller
        // must add the returned root to a view group itself.
        return ViewDataBinding.<BillListItemBinding>inflateInternal(inflater, R.layout.bill_list_item, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BillListItemBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout. The cast assumes the mapper
        // returns a BillListItemBinding for bill_list_item.
        return (BillListItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bill_list_item);
    }
}
