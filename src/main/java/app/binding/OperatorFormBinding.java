/*
 * Holds the views of an operator form: submit and cancel buttons, two dividers, a code input, two
 * frames, an operator radio group, an OperatorData view, a scroll container and a header row. The
 * static inflate helpers create the layout through the data binding library, and a concrete
 * subclass maps the inflated views into these final fields. Callers then read each view from the
 * binding instead of searching the tree by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.ListItemView;
import ir.mimelin.android.widget.OperatorData;
import ir.mimelin.android.widget.OperatorListRadioGroup;

public abstract class OperatorFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final CustomEditText codeInput;

    @NonNull
    public final FrameLayout firstContainer;

    @NonNull
    public final FrameLayout secondContainer;

    @NonNull
    public final OperatorListRadioGroup operatorRadioGroup;

    /**
     * Declared before scrollContainer, but the constructor takes scrollContainer first and
     * operatorData second.
     */
    @NonNull
    public final OperatorData operatorData;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final ListItemView headerItem;

    /**
     * Subclasses pass views by position, so the argument order here, not the field order, decides
     * which cast view lands in which field.
     */
    public OperatorFormBinding(final Object o, final View view,
                                  final int n,
                                  final MaterialButton submitButton,
                                  final MaterialButton cancelButton,
                                  final View firstDivider,
                                  final View secondDivider,
                                  final CustomEditText codeInput,
                                  final FrameLayout firstContainer,
                                  final FrameLayout secondContainer,
                                  final OperatorListRadioGroup operatorRadioGroup,
                                  final ScrollView scrollContainer,
                                  final OperatorData operatorData,
                                  final ListItemView headerItem) {
        // n is the observed field count; subclasses with no observed fields pass 0.
        super(o, view, n);
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.codeInput = codeInput;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.operatorRadioGroup = operatorRadioGroup;
        this.scrollContainer = scrollContainer;
        this.operatorData = operatorData;
        this.headerItem = headerItem;
    }

    @NonNull
    public static OperatorFormBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OperatorFormBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // The literal is the layout resource id passed to inflateInternal, along with the parent,
        // attach flag and component.
        return ViewDataBinding.<OperatorFormBinding>inflateInternal(layoutInflater, 2131558522, viewGroup, b, o);
    }
}
