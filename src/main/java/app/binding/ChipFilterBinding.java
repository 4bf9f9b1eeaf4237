/*
 * Holds typed references to a filter panel's views: a button, a card, a ChipGroup, a RadioGroup, a
 * NestedScrollView, two divider views and three text views. Subclasses pass the views in through
 * the constructor. The inflate overloads build the view tree from one layout resource and return
 * the binding the library creates for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

public abstract class ChipFilterBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ChipGroup chipGroup;
    /**
     * Typed as plain View, so only View methods are available on the dividers without a cast.
     */
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;

    /**
     * Forwards _localFieldCount to ViewDataBinding, which sizes its observed-field table from it,
     * and stores every view argument as given.
     */
    public ChipFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button, MaterialCardView cardView, ChipGroup chipGroup, View firstDivider, View secondDivider, RadioGroup radioGroup, NestedScrollView scrollView, TextView titleText, TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.cardView = cardView;
        this.chipGroup = chipGroup;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    public static ChipFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component taken from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChipFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Adds the inflated tree to root only when attachToRoot is true. The cast relies on the
        // library mapping this layout to a ChipFilterBinding subtype.
        return (ChipFilterBinding) ViewDataBinding.inflateInternal(inflater, 2131558511, root, attachToRoot, component);
    }
}
