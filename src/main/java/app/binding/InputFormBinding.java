/*
 * Declares typed access to an action button, a custom input field and a message text from one
 * layout. The inflate entry points resolve the default binding component and forward the parent
 * and attach choice to the data binding runtime, which builds the subclass that fills the fields.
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

import ir.mimelin.android.widget.CustomEditText;

public abstract class InputFormBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final CustomEditText inputField;

    @NonNull
    public final TextView messageText;

    public InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton actionButton, CustomEditText inputField, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.inputField = inputField;
        this.messageText = messageText;
    }

    /**
     * The caller chooses the parent and whether to attach. With attachToRoot true, the inflated
     * root is added to that parent; with a null parent, nothing is attached.
     */
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InputFormBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<InputFormBinding>inflateInternal(inflater, 2131558529, root, attachToRoot, bindingComponent);
    }
}
