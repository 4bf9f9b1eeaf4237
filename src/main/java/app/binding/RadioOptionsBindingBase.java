/*
 * Exposes the damage-count layout's views as final fields set once in the constructor: a yes/no
 * radio group, three minus/plus image pairs and three count texts named for driver, life and
 * property, a title and the continue button. The class holds no variables or listeners, so callers
 * work the views directly. inflate builds fragment_damage_count through DataBindingUtil, and
 * getRoot narrows the root to FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * The damage count step: whether there were claims, and if so, counters for property, life and driver damages.
 */
public abstract class RadioOptionsBindingBase extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton continueButton;
    @NonNull
    public final android.widget.ImageView ivMinusDriver;
    @NonNull
    public final android.widget.ImageView ivMinusLife;
    @NonNull
    public final android.widget.ImageView ivMinusProperty;
    @NonNull
    public final android.widget.ImageView ivPlusDriver;
    @NonNull
    public final android.widget.ImageView ivPlusLife;
    @NonNull
    public final android.widget.ImageView ivPlusProperty;
    @NonNull
    public final android.widget.FrameLayout nsv;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton rbNo;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton rbYes;
    @NonNull
    public final android.widget.TextView tvDriver;
    @NonNull
    public final android.widget.TextView tvLife;
    @NonNull
    public final android.widget.TextView tvProperty;
    @NonNull
    public final android.widget.TextView tvTitle;

    protected RadioOptionsBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.button.MaterialButton continueButton, android.widget.ImageView ivMinusDriver, android.widget.ImageView ivMinusLife, android.widget.ImageView ivMinusProperty, android.widget.ImageView ivPlusDriver, android.widget.ImageView ivPlusLife, android.widget.ImageView ivPlusProperty, android.widget.FrameLayout nsv, android.widget.RadioGroup radioGroup, com.google.android.material.radiobutton.MaterialRadioButton rbNo, android.widget.FrameLayout rootLayout, com.google.android.material.radiobutton.MaterialRadioButton rbYes, android.widget.TextView tvDriver, android.widget.TextView tvLife, android.widget.TextView tvProperty, android.widget.TextView tvTitle) {
        // Sixteen views are assigned by position. The six ImageViews, the two FrameLayouts, the
        // two radio buttons and the four TextViews each share a type within their group, so a
        // swapped argument still compiles but maps the wrong view.
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.ivMinusDriver = ivMinusDriver;
        this.ivMinusLife = ivMinusLife;
        this.ivMinusProperty = ivMinusProperty;
        this.ivPlusDriver = ivPlusDriver;
        this.ivPlusLife = ivPlusLife;
        this.ivPlusProperty = ivPlusProperty;
        this.nsv = nsv;
        this.radioGroup = radioGroup;
        this.rbNo = rbNo;
        this.rootLayout = rootLayout;
        this.rbYes = rbYes;
        this.tvDriver = tvDriver;
        this.tvLife = tvLife;
        this.tvProperty = tvProperty;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        // Casts the root to FrameLayout; this holds only if the top view of fragment_damage_count
        // is a FrameLayout, and otherwise throws ClassCastException.
        return (android.widget.FrameLayout) super.getRoot();
    }

    @NonNull
    public static RadioOptionsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil looks up the binding registered for fragment_damage_count and returns it
        // as this type. With attachToParent false the view stays detached, and parent is used only
        // for layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_damage_count, parent, attachToParent);
    }
}
