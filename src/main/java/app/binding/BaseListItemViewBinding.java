/*
 * Gives typed, final access to the refund reason views and a static inflate that builds the
 * binding. inflate creates the view tree and attaches it if asked. It then hands the layout root,
 * with the default binding component, to ListItemViewBinding, which returns as this abstract type.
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

import ir.mimelin.android.R;
import ir.mimelin.android.widget.ListItemView;

/**
 * Binding of the refund reason screen (layout/fragment_reason_of_refund): three reason rows, a
 * title, two dividers and the submit button. {@link ListItemViewBinding} maps the views.
 */
public abstract class BaseListItemViewBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ListItemView firstReason;
    @NonNull
    public final ListItemView secondReason;
    @NonNull
    public final ListItemView thirdReason;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;

    /**
     * Stores the seven views after ViewDataBinding's setup. The three reason rows share one type
     * and the two dividers another, so passing them in the wrong order compiles but binds the
     * wrong view to a field.
     */
    protected BaseListItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton submitButton, ListItemView firstReason, ListItemView secondReason,
            ListItemView thirdReason, TextView titleText, View firstDivider, View secondDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.firstReason = firstReason;
        this.secondReason = secondReason;
        this.thirdReason = thirdReason;
        this.titleText = titleText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
    }

    /** Inflates the reason screen and maps its views (the layout's root carries its binding tag). */
    @NonNull
    public static BaseListItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // and that root is the view the binding must wrap. A non-null root still supplies layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_reason_of_refund, root, false);
        // The view is added only when a parent exists and the caller asks for it. With a null root
        // the view stays detached, whatever attachToRoot says.
        if (root != null && attachToRoot) {
            root.addView(view);
        }
        return new ListItemViewBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
