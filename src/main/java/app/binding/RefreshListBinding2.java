/*
 * Declares typed fields for a custom toolbar, a RecyclerView and a SwipeRefreshLayout from one
 * layout. The inflate path supplies the default binding component and lets the data binding
 * runtime create the subclass that fills these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.mimelin.android.widget.CustomToolbar;

public abstract class RefreshListBinding2 extends ViewDataBinding {

    @NonNull
    public final CustomToolbar toolbar;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            CustomToolbar toolbar, RecyclerView itemList, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RefreshListBinding2 inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passes a null parent with attach false, so the returned root is not yet part of any view
        // hierarchy.
        return ViewDataBinding.<RefreshListBinding2>inflateInternal(inflater, 2131558451, null, false, bindingComponent);
    }
}
