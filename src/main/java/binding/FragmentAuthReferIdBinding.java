/*
 * Gives typed access to the views of the refer-id layout: one text field and two buttons. The
 * static inflate methods hand the layout id to data binding's inflateInternal, which picks the
 * concrete subclass registered for that layout. That subclass passes the views into the protected
 * constructor, where they are kept in final fields for the screen to read.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;

/**
 * Binding of fragment_enter_refer_id: the optional introducer (refer id) step of registration.
 */
public abstract class FragmentAuthReferIdBinding extends ViewDataBinding {
    @NonNull
    public final CustomEditText edtReferId;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final MaterialButton btnSkip;

    /** Subclasses pass the views in this order; all must be non-null. */
    protected FragmentAuthReferIdBinding(
            final Object bindingComponent, final View root, final int localFieldCount,
            final CustomEditText edtReferId,
            final MaterialButton btnNext,
            final MaterialButton btnSkip) {
        // localFieldCount tells the base class how many observable fields it must track for this
        // layout.
        super(bindingComponent, root, localFieldCount);
        this.edtReferId = edtReferId;
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The cast assumes the inflated root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return (LinearLayout) super.getRoot();
    }

    @NonNull
    public static FragmentAuthReferIdBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against a container and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuthReferIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<FragmentAuthReferIdBinding>inflateInternal(inflater, R.layout.fragment_enter_refer_id, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
