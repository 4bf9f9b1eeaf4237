/*
 * Holds direct references to the views of layout/activity_subcategories that code reaches, each
 * looked up once by id from the inflated root. The binding declares no variables and watches no
 * fields, so its rebind cycle only moves a dirty mask: invalidateAll marks it dirty and requests a
 * rebind, hasPendingBindings reports whether the mask is set, and executeBindings clears it
 * without writing to any view. Callers get an instance from either inflate overload and fill the
 * views themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of layout/activity_subcategories: the invitee lists screen (toolbar slot, count and date range, list with pull-to-refresh, empty state, invite button).
 */
public class ActivitySubcategoriesBinding extends ViewDataBinding {

    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true before the first pass.
     * invalidateAll narrows it to the single bit 0x1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    public final android.widget.FrameLayout toolbarContainer;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final android.view.View contentLayout;
    @NonNull
    public final android.view.View emptyLayout;
    @NonNull
    public final android.widget.TextView emptyTitle;
    @NonNull
    public final ir.mimelin.android.widget.SpannableTextView emptyDescription;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView dateRangeText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.google.android.material.button.MaterialButton inviteButton;

    public ActivitySubcategoriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells ViewDataBinding that no observable fields are watched, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.toolbarContainer = root.findViewById(R.id.toolbar_container);
        this.swipeRefresh = root.findViewById(R.id.swipe_refresh);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.emptyLayout = root.findViewById(R.id.empty_layout);
        this.emptyTitle = root.findViewById(R.id.empty_title);
        this.emptyDescription = root.findViewById(R.id.empty_description);
        this.countText = root.findViewById(R.id.count_text);
        this.dateRangeText = root.findViewById(R.id.date_range_text);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.inviteButton = root.findViewById(R.id.invite_button);
        // setRootTag attaches this binding to the root view so that binding lookups on that view
        // return this instance. invalidateAll then schedules the first pass, which is empty.
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_subcategories without a parent. */
    @NonNull
    public static ActivitySubcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubcategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ActivitySubcategoriesBinding(null, inflater.inflate(R.layout.activity_subcategories, parent, attachToParent));
    }

    @Override
    public void invalidateAll() {
        // The mask is read and written only under this lock, so a rebind and an invalidate never
        // see a half-updated value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id because the layout has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
