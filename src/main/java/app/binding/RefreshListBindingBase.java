/*
 * Holds six views of a refreshable list layout as final fields that a subclass constructor sets
 * once, with no variables or methods beyond what ViewDataBinding provides.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of a pull-to-refresh list with header rows and a message; RefreshListBinding maps them.
 */
public abstract class RefreshListBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final TextView messageText;

    protected RefreshListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout emptyLayout, LinearLayout headerLayout, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefresh, LinearLayout topLayout, TextView messageText) {
        // Fields are filled in parameter order after the superclass setup. Three arguments are
        // LinearLayouts, so mixing up emptyLayout, headerLayout and topLayout compiles but maps
        // the wrong views.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.topLayout = topLayout;
        this.messageText = messageText;
    }
}
