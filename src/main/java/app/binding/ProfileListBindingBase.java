/*
 * Stores the invitee list screen's ten views as final fields that a subclass constructor fills
 * once. The class has no variables, setters or inflate helpers of its own, so callers reach the
 * views only through these fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.SpannableTextView;

/**
 * Views of the invitee lists screen (layout activity_subcategories): the toolbar slot, count and
 * date range, the list with pull-to-refresh, the empty state and the invite button;
 * ProfileListBinding maps them.
 */
public abstract class ProfileListBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton inviteButton;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final FrameLayout toolbarContainer;
    @NonNull
    public final TextView countText;
    @NonNull
    public final SpannableTextView emptyDescription;
    @NonNull
    public final TextView emptyTitle;
    @NonNull
    public final TextView dateRangeText;

    protected ProfileListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton inviteButton, LinearLayout emptyLayout, LinearLayout contentLayout,
            RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
            FrameLayout toolbarContainer, TextView countText, SpannableTextView emptyDescription,
            TextView emptyTitle, TextView dateRangeText) {
        // The superclass gets the component, root and observed-field count first, and the ten
        // views then land in fields in parameter order. Three arguments share the TextView type
        // and two share LinearLayout, so swapping arguments of the same type compiles but maps the
        // wrong views.
        super(_bindingComponent, _root, _localFieldCount);
        this.inviteButton = inviteButton;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbarContainer = toolbarContainer;
        this.countText = countText;
        this.emptyDescription = emptyDescription;
        this.emptyTitle = emptyTitle;
        this.dateRangeText = dateRangeText;
    }
}
