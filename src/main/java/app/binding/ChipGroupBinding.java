/*
 * Holds typed references to a labelled chip row: a button, a ChipGroup, an AppCompatTextView and a
 * label. Callers get an instance from inflate, which inflates one layout resource and casts the
 * binding the library returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public abstract class ChipGroupBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final AppCompatTextView chipText;
    @NonNull
    public final TextView label;

    /**
     * Stores the four views unchanged after passing _localFieldCount on to ViewDataBinding.
     */
    public ChipGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button, ChipGroup chipGroup, AppCompatTextView chipText, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.chipGroup = chipGroup;
        this.chipText = chipText;
        this.label = label;
    }

    @NonNull
    public static ChipGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChipGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The returned binding must extend ChipGroupBinding, or the cast throws
        // ClassCastException.
        return (ChipGroupBinding) ViewDataBinding.inflateInternal(inflater, 2131558538, root, attachToRoot, component);
    }
}
