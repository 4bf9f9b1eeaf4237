/*
 * Holds typed references to a form with three CustomEditText inputs, a button and a
 * NestedScrollView. Callers obtain it through inflate, which inflates one layout resource and
 * casts the binding the library returns. A subclass supplies the views through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public abstract class ThreeFieldFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final CustomEditText firstInput;
    @NonNull
    public final CustomEditText secondInput;
    @NonNull
    public final CustomEditText thirdInput;
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Passes _localFieldCount on for the observed-field table and keeps each view reference as
     * given.
     */
    public ThreeFieldFormBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button, CustomEditText firstInput, CustomEditText secondInput, CustomEditText thirdInput, NestedScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.scrollView = scrollView;
    }

    @NonNull
    public static ThreeFieldFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ThreeFieldFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The inflated tree joins root only when attachToRoot is true; the result must extend
        // ThreeFieldFormBinding for the cast to succeed.
        return (ThreeFieldFormBinding) ViewDataBinding.inflateInternal(inflater, 2131558524, root, attachToRoot, component);
    }
}
