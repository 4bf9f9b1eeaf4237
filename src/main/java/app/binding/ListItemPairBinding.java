/*
 * Holds an action button, two ListItemView rows and a title text of one layout, and inflates that
 * layout detached. A concrete subclass supplies the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.ListItemView;

public abstract class ListItemPairBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final ListItemView firstItem;
    @NonNull
    public final ListItemView secondItem;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The parameter order (first item, second item, button, title) differs from the field order,
     * so subclasses must pass views in this positional order.
     */
    public ListItemPairBinding(final Object o, final View view, final int n, final ListItemView firstItem, final ListItemView secondItem, final MaterialButton actionButton, final AppCompatTextView titleText) {
        super(o, view, n);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    @NonNull
    public static ListItemPairBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemPairBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // The literal is the layout resource id passed to inflateInternal.
        return ViewDataBinding.<ListItemPairBinding>inflateInternal(layoutInflater, 2131558509, (ViewGroup) null, false, o);
    }
}
